/*
 * Static helpers over Java reflection and Apache Commons BeanUtils: load and instantiate classes,
 * read and write bean properties by name, find getter methods, call add or remove methods, and
 * flatten arrays, collections, maps or enumerations into Object arrays. Most property methods
 * first pass the name through Introspector.decapitalize, so "UserName" and "userName" reach the
 * same property. Lookups that scan descriptors use PropertyUtils.getPropertyDescriptors, and
 * isGetterMethod and isSetterMethod reduce to isProperty once the accessor prefix is stripped.
 * Failure handling differs by method: some declare Exception and let it propagate, others log
 * through the shared logger and return null.
 */
package com.zennotec.summer.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ReflectUtils
{
	/**
	 * 判断一个类是否拥有某一个属性，属性名首字母大小写无关。
	 * 
	 * @param clazz
	 *            需要判断的类
	 * @param name
	 *            属性名称，首字母大小写无关
	 * @return 判断是否拥有该属性
	 */
	public static boolean isProperty( Class clazz, String name )
	{

		// Decapitalize lowers only the first letter, and keeps the name unchanged when its first
		// two letters are both upper case, so "UserName" becomes "userName" while "URL" stays
		// "URL".
		name = Introspector.decapitalize( name );
		PropertyDescriptor[] tmpProperties = PropertyUtils
				.getPropertyDescriptors( clazz );
		if ( ( tmpProperties != null ) && ( tmpProperties.length > 0 ) )
		{
			for ( int i = 0; i < tmpProperties.length; i++ )
			{
				PropertyDescriptor tmpCur = tmpProperties[ i ];
				// Exact, case-sensitive match against the descriptor names, which for ordinary
				// classes include the "class" property derived from getClass.
				if ( tmpCur.getName().equals( name ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 优先使用当前线程的上下文类加载器加载类，没有时使用本类的类加载器
	 * 
	 * @param className
	 *            类名
	 * @return 加载的类
	 * @throws ClassNotFoundException
	 */
	public static Class loadClass( String className )
			throws ClassNotFoundException
	{
		// Rejects a null name before any class loader is touched.
		if ( className == null )
		{
			throw new NullPointerException(
					"loadClass called with null className" );
		}

		// The context loader is preferred because it may see the calling application's classes;
		// the fallback covers threads whose context loader is null.
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		if ( classLoader == null )
		{
			classLoader = ReflectUtils.class.getClassLoader();
		}

		return classLoader.loadClass( className );
	}

	/**
	 * 通过类名，加载一个类实例。
	 * 
	 * @param className
	 *            类名
	 * @return 加载的类实例
	 */
	public static Object newInstance( String className )
	{
		try
		{
			// Needs an accessible no-argument constructor; any failure, including
			// ClassNotFoundException, is logged and becomes null, so callers must check the
			// result.
			return loadClass( className ).newInstance();
		}
		catch ( Exception e )
		{
			logger.error( "", e );
			return null;
		}
	}

	/**
	 * 根据指定的类名称、构造函数的参数类型数组、参数数组，新建一个类实例。
	 * 
	 * @param className
	 *            新建类的名称
	 * @param parameterTypes
	 *            类的构造函数中所需要的参数列表 Class
	 * @param args
	 *            类的构造函数中所需要的参数列表 实际值
	 * @return 根据指定条件新建的类，如果没有则返回null
	 */
	public static Object newInstance( String className, Class[] parameterTypes,
			Object[] args )
	{

		try
		{
			// ConstructorUtils takes the argument values before their types, the reverse of this
			// method's parameter order, and picks a constructor compatible with parameterTypes.
			return ConstructorUtils.invokeConstructor( loadClass( className ),
					args, parameterTypes );
		}
		catch ( Exception e )
		{
			logger.error( e );
			return null;
		}
	}

	/**
	 * 调用指定对象的指定属性的get方法，取其属性值
	 * 
	 * @param bean
	 *            目标实体对象
	 * @param name
	 *            属性的名称，首字母大小写无关，但是必须以字母规范命名，如eMailAddr
	 * @return 属性值
	 */
	public static Object getProperty( Object bean, String name )
			throws Exception
	{
		// PropertyUtils does no type conversion; errors such as a missing getter propagate to the
		// caller.
		name = java.beans.Introspector.decapitalize( name );

		return PropertyUtils.getProperty( bean, name );
	}

	/**
	 * 取索引性质（java.lang.List、java.util.Collection或数组）对象的指定索引属性值
	 * 
	 * @param bean
	 *            目标实体对象
	 * @param name
	 *            属性名称，首字母大小写无关，但是必须以字母规范命名，如eMailAddr
	 * @param index
	 *            索引的值
	 * @return 及对应的属性值
	 */
	public static Object getIndexedProperty( Object bean, String name,
			int index )
	{
		try
		{
			name = java.beans.Introspector.decapitalize( name );

			// An index out of range, a missing property or a non-indexed property is logged and
			// returns null, which looks the same as a stored null.
			return PropertyUtils.getIndexedProperty( bean, name, index );
		}
		catch ( Exception e )
		{
			logger.error( e );
			return null;
		}
	}

	/**
	 * 为指定对象中的属性赋值，属性名首字母大小写无关，但是必须以字母规范命名，eg:eMailAddr
	 * 
	 * @param obj
	 *            目标实体对象
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性值
	 */
	public static void setBeanProperty( Object obj, String name, Object value )
			throws Exception
	{
		name = java.beans.Introspector.decapitalize( name );

		// PropertyUtils requires value to already match the setter's type; compare setProperty,
		// which converts.
		PropertyUtils.setProperty( obj, name, value );
	}

	/**
	 * 为指定对象中的属性赋值，属性名首字母大小写无关，但是必须以字母规范命名，eg:eMailAddr
	 * 
	 * @param bean
	 *            目标实体对象
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性值
	 */
	public static void setProperty( Object bean, String name, Object value )
			throws Exception
	{
		name = java.beans.Introspector.decapitalize( name );

		// BeanUtils converts the value to the property's type first, for example the String "12"
		// to an int property.
		BeanUtils.setProperty( bean, name, value );
	}

	/**
	 * 调用指定对象的remove方法删除指定值
	 * 
	 * @param obj
	 *            容器对象
	 * @param objValue
	 *            需要删除的值，可以是主键，还可以是对象本身
	 */
	public static void remove( Object obj, Object objValue ) throws Exception
	{
		// MethodUtils looks for a method named remove whose parameter accepts the runtime type of
		// objValue.
		MethodUtils.invokeMethod( obj, "remove", objValue );
	}

	/**
	 * 取指定实体对象中属性的类型
	 * 
	 * @param bean
	 *            指定实体对象
	 * @param name
	 *            属性名称
	 * @return 对应属性指向的类型类
	 */
	public static Class getPropertyType( Object bean, String name )
	{
		try
		{
			name = java.beans.Introspector.decapitalize( name );

			// A missing property is logged and answered with null rather than an exception.
			return PropertyUtils.getPropertyType( bean, name );
		}
		catch ( Exception e )
		{
			logger.error( e );
			return null;
		}
	}

	/**
	 * 从方法名称中取出属性名称，如getUserName将被解释为userName
	 * 
	 * @param sMethodName
	 *            符合JavaBean规范的存取方法名称
	 * @return 返回的属性名称，不保证存在性
	 */
	public static String getPropertyNameFromMethodName( String sMethodName )
	{
		// The prefix test is textual and case-sensitive: "isActive" gives "active", but "settle"
		// also gives "tle". Any other name leaves sPropertyName null, and decapitalize then
		// returns null.
		String sPropertyName = null;

		if ( ( sMethodName.indexOf( "get" ) == 0 )
				|| ( sMethodName.indexOf( "set" ) == 0 ) )
		{
			sPropertyName = sMethodName.substring( 3 );
		}
		else if ( sMethodName.indexOf( "is" ) == 0 )
		{
			sPropertyName = sMethodName.substring( 2 );
		}

		return java.beans.Introspector.decapitalize( sPropertyName );
	}

	/**
	 * 通过对象自身的add子对象名称(Object)方法，为指定对象增加子对象
	 * 
	 * @param objMain
	 *            容器对象
	 * @param sChildName
	 *            子对象名称，首字母大小写无关
	 * @param objChild
	 *            子对象的实例
	 */
	public static void addChildMethod( Object objMain, String sChildName,
			Object objChild ) throws Exception
	{
		// The method name is "add" plus the child name after StringUtils.upperCaseTheFirstChar;
		// MethodUtils matches it by objChild's runtime type.
		String methodName = "add" + StringUtils.upperCaseTheFirstChar(
				sChildName );

		MethodUtils.invokeMethod( objMain, methodName, objChild );
	}

	/**
	 * 将一个对象转换为一个Object数组如果是Map则取值value集合
	 * 
	 * @param objSource
	 *            源对象，数据源。
	 * @return 数组、集合、Map或枚举转换后的数组，其它类型返回null
	 */
	public static Object[] toArray( Object objSource )
	{
		if ( objSource == null )
			return null;

		// Arrays are checked first because an array is neither a Collection nor a Map.
		if ( objSource.getClass().isArray() )
		{
			return ExArrays.toObjectArray( objSource );
		}

		if ( objSource instanceof Collection )
		{
			return ( ( Collection ) objSource ).toArray();
		}
		if ( objSource instanceof Map )
		{
			Map mapSource = ( Map ) objSource;

			// Keys are dropped; the element order follows the map's own iteration order.
			return mapSource.values().toArray();
		}
		if ( objSource instanceof Enumeration )
		{
			List arrayTmp = new ArrayList();
			Enumeration enumeration = ( Enumeration ) objSource;
			// Draining consumes the enumeration, so the caller cannot iterate it again.
			while ( enumeration.hasMoreElements() )
				arrayTmp.add( enumeration.nextElement() );

			return arrayTmp.toArray();
		}

		return null;
	}

	/**
	 * 根据采用java反射机制取出指定类中的属性
	 * 
	 * @param clazz
	 *            需要分析的类
	 * @param classProp
	 *            属性类型，为null时不限制
	 * @return 返回一个列表对象，每一个元素为一个Method对象，代表一个get方式；没有时返回null
	 */
	public static java.util.List getPropertyGetterMethods( Class clazz,
			Class classProp )
	{
		PropertyDescriptor[] tmpProperties = PropertyUtils
				.getPropertyDescriptors( clazz );
		if ( ( tmpProperties != null ) && ( tmpProperties.length > 0 ) )
		{
			List lstMethod = new ArrayList();

			for ( int i = 0; i < tmpProperties.length; i++ )
			{
				PropertyDescriptor tmpCur = tmpProperties[ i ];

				// A null classProp accepts every property; otherwise a property is kept when its
				// type can be assigned to classProp, so an Integer property passes for Number.
				if ( ( classProp == null )
						|| ( ClassUtils.isAssignable( tmpCur.getPropertyType(),
								classProp ) ) )
				{
					// A write-only property has no read method, so a null element can be added
					// here.
					lstMethod.add( tmpCur.getReadMethod() );
				}
			}
			// No match yields null rather than an empty list.
			if ( lstMethod.size() > 0 )
			{
				return lstMethod;
			}
		}
		return null;
	}

	/**
	 * 根据采用java反射机制取出指定类中的属性
	 * 
	 * @param clazz
	 *            需要分析的类
	 * @param name
	 *            属性名称
	 * @return 对应属性的读取方法，如果不存在属性或无可读取函数则返回null
	 */
	public static Method getPropertyGetterMethod( Class clazz,
			String name )
	{
		PropertyDescriptor[] tmpProperties = PropertyUtils
				.getPropertyDescriptors( clazz );
		if ( ( tmpProperties != null ) && ( tmpProperties.length > 0 ) )
		{
			for ( int i = 0; i < tmpProperties.length; i++ )
			{
				PropertyDescriptor tmpCur = tmpProperties[ i ];
				// Unlike the other lookups, name is not decapitalized here, so "UserName" does not
				// find the userName property.
				if ( tmpCur.getName().equals( name ) )
				{
					return tmpCur.getReadMethod();
				}
			}
		}
		return null;
	}

	/**
	 * Strips get or is and asks isProperty, which decapitalizes the rest: "getName" leads to
	 * "Name" and then "name". Only the property's existence is checked, not that this method is
	 * its getter.
	 */
	public static boolean isGetterMethod( Class classObject, String sMethodName )
	{
		String sPropertyName = null;
		if ( sMethodName.startsWith( "get" ) )
		{
			sPropertyName = sMethodName.substring( 3 );
		}
		else if ( sMethodName.startsWith( "is" ) )
		{
			sPropertyName = sMethodName.substring( 2 );
		}

		if ( sPropertyName != null )
		{
			return isProperty( classObject, sPropertyName );
		}
		else
			return false;
	}

	/**
	 * Same test with the set prefix only; "setName" leads to isProperty(clazz, "Name").
	 */
	public static boolean isSetterMethod( Class clazz, String sMethodName )
	{
		String sPropertyName = null;
		if ( sMethodName.startsWith( "set" ) )
		{
			sPropertyName = sMethodName.substring( 3 );
		}

		if ( sPropertyName != null )
		{
			return isProperty( clazz, sPropertyName );
		}
		else
			return false;
	}

	/**
	 * Used by the methods that swallow exceptions; class initialization sets it before any static
	 * method body runs.
	 */
	private static final Log logger = LogFactory
			.getLog( ReflectUtils.class );
}
