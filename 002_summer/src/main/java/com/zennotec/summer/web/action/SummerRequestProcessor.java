/*
 * Tiles-aware Struts request processor that changes how forms are filled from requests. Struts
 * multipart parsing is bypassed by returning the request unchanged. When the request is a Spring
 * MultipartHttpServletRequest, populate reads both its parameters and its uploaded files. Each
 * matching name has the mapping prefix and suffix removed, and single FormFile values are wrapped
 * to fit List or FormFile[] properties. The result then goes through BeanUtils.populate. Tiles
 * setup only looks up the definitions factory and logs whether it was found.
 */
package com.zennotec.summer.web.action;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.tiles.TilesRequestProcessor;
import org.apache.struts.tiles.TilesUtil;
import org.apache.struts.tiles.TilesUtilImpl;
import org.apache.struts.tiles.TilesUtilStrutsImpl;
import org.apache.struts.upload.FormFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public class SummerRequestProcessor extends TilesRequestProcessor {

    //定义日志
    protected static final Log logger = LogFactory
            .getLog(SummerRequestProcessor.class);

    
    @Override
    protected void initDefinitionsMapping() throws ServletException {
        // 获取TilesUtil对象
        TilesUtilImpl tilesUtil = TilesUtil.getTilesUtil();
        // tilesUtil属于TilesUtilStrutsImpl时从中获取定义工厂
        if (tilesUtil instanceof TilesUtilStrutsImpl) {
            // Only the Struts flavour of TilesUtil can supply a module-specific factory; with any
            // other kind, definitionsFactory keeps its earlier value and a warning is logged.
            definitionsFactory = ((TilesUtilStrutsImpl) tilesUtil)
                    .getDefinitionsFactory(getServletContext(), moduleConfig);
        } else {
            log
                    .warn(new StringBuffer(
                            "TilesUtilImpl class='")
                            .append(tilesUtil.getClass().getName()).append(
                                    "'. Not type of TilesUtilStrutsImpl!")
                            .toString());

        }

        // 提示说明
        if (definitionsFactory == null) {
            // A missing factory is not treated as an error: the processor goes on without Tiles
            // definitions.
            log
                    .info(new StringBuffer(
                            "Definition Factory not found for module '")
                            .append(moduleConfig.getPrefix())
                            .append(
                                    "'. Have you declared the appropriate plugin in struts-config.xml ?")
                            .toString());
            // 不处理Tiles
            return;
        }

        // 提示成功
        log.info(new StringBuffer(
                "Tiles definition factory found for request processor '")
                .append(moduleConfig.getPrefix()).append("'.").toString());
    }

	/**
	 * 这里不做流程处理，原样返回请求。
	 * 
	 * @param request
	 *            the request we are handling
	 */
	protected HttpServletRequest processMultipart(HttpServletRequest request) {
		// The request is returned as is, so populate sees either a plain request or one that is
		// already a MultipartHttpServletRequest.
		return request;
	}
	
	protected void processPopulate(HttpServletRequest request,
			HttpServletResponse response, ActionForm form,
			ActionMapping mapping) throws ServletException {

		// Populate the bean properties of this Form Bean
		if (form == null) {
			return;
		}
		if (log.isDebugEnabled()) {
			log.debug(" Populating bean properties from this request");
		}

		// Set the servlet for the form
		form.setServlet(this.servlet);

		// Populate the bean properties of this Form Bean
		// from the corresponding request parameters
		form.reset(mapping, request);
		// reset runs before populate, so properties the request does not mention keep their reset
		// values rather than values left from earlier requests.
		populate(form, mapping.getPrefix(), mapping.getSuffix(), request);
		
		// Set the cancellation request attribute if appropriate
		String value = null;
		    value = request.getParameter(Constants.CANCEL_PROPERTY);
		// Either the cancel button name or its image-button variant marks the request as
		// cancelled.
		if ((value != null) || 
		    (request.getParameter(Constants.CANCEL_PROPERTY_X) != null)) {
		    request.setAttribute(Globals.CANCEL_KEY, Boolean.TRUE);
		}

	}
	
	@SuppressWarnings("unchecked") 
    protected void populate(Object bean, String prefix, String suffix,
		HttpServletRequest request) throws ServletException {

// Build a list of relevant request parameters from this request
HashMap properties = new HashMap();

// Iterator of parameter names
Enumeration names = null;
Map multipartParameters = null;
// Clearing the handler keeps a Struts multipart handler off the form, since uploads are read from
// the Spring request instead.
if (bean instanceof ActionForm) {
		((ActionForm)bean).setMultipartRequestHandler(null);
}
//if request is multipart
if (request instanceof MultipartHttpServletRequest) {
		MultipartHttpServletRequest multipartRequest =
		(MultipartHttpServletRequest) request;
		multipartParameters = new HashMap();
		// Files are added after the plain parameters, so a file field replaces a parameter with
		// the same name.
		multipartParameters.putAll(multipartRequest.getParameterMap());
		multipartParameters.putAll(multipartRequest.getFileMap());
		names = Collections.enumeration(multipartParameters.keySet());
} else{
		names = request.getParameterNames();
}

try {
		while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				String stripped = name;
				if (prefix != null) {
						// Names lacking the prefix or suffix are skipped; example: prefix "user."
						// and no suffix turn "user.name" into "name", and "id" is ignored.
						if (!stripped.startsWith(prefix)) {
								continue;
						}
						stripped = stripped.substring(prefix.length());
				}
				if (suffix != null) {
						if (!stripped.endsWith(suffix)) {
								continue;
						}
						stripped =
								stripped.substring(0,
										stripped.length() - suffix.length());
				}
				Object parameterValue = null;
				if (multipartParameters != null) {
						// In multipart mode each value is passed to
						// rationalizeMultipleFileProperty, which changes only FormFile values;
						// plain requests give String arrays.
						parameterValue = multipartParameters.get(name);
						parameterValue =
								rationalizeMultipleFileProperty(bean, stripped,
										parameterValue);
				} else {
						parameterValue = request.getParameterValues(name);
				}
				// Names in the Struts internal namespace, such as its token and cancel fields, are
				// never copied onto the bean.
				if (stripped.startsWith("org.apache.struts.")) {
						continue;
				}
				properties.put(stripped, parameterValue);
		}
		// Set the corresponding properties of our bean
		BeanUtils.populate(bean, properties);
} catch (Exception e) {
// Any failure, including a BeanUtils conversion error or a ServletException from file handling, is
// wrapped in a new ServletException.
throw new ServletException("BeanUtils.populate", e);
}

}
	
	/**
	* Possibly replace a multiple file-property with the right value type: a
	* FormFile[] if the form-property is an array or a List if the
	* form-property is a List. If the form-property is neither of these, it is
	* left untouched and the right exception can be thrown in the next step.
	*/
	private static Object rationalizeMultipleFileProperty(Object bean,
	String stripped, Object parameterValue) throws ServletException {

	// Values that are not FormFile, and properties whose type cannot be found, are returned
	// unchanged.
	if (!(parameterValue instanceof FormFile)) {
	return parameterValue;
	}
	try {
	Class propertyClass =
	PropertyUtils.getPropertyType(bean, stripped);
	if (propertyClass == null) {
	return parameterValue;
	}
	FormFile formFileValue = (FormFile) parameterValue;
	//判断包容的关系
	if (List.class.isAssignableFrom(propertyClass)) {
	
	List list = new ArrayList(1);
	list.add(formFileValue);
	return list;
	} else if (propertyClass.isArray()
	&& propertyClass
	.getComponentType()
	.equals(FormFile.class)) {

	return new FormFile[] { formFileValue };
	}
	} catch (IllegalAccessException e) {
	// Reflection failures while reading the property type are rethrown as ServletException, which
	// populate then wraps again.
	throw new ServletException(e);
	} catch (InvocationTargetException e) {
	throw new ServletException(e);
	} catch (NoSuchMethodException e) {
	throw new ServletException(e);
	}
	
	return parameterValue;
	}
	
}
