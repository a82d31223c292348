/*
 * Orders ISortItem elements ascending by getOrder, optionally keeping only those whose isValid is
 * true. Map values and Set members are copied into a new ArrayList and filtered during the copy. A
 * List is filtered into a new list only when bValidOnly is set; otherwise it is sorted in place
 * and returned. A null or empty input comes back as null, or for an unfiltered List as the list
 * itself.
 */
package com.zennotec.summer.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SortUtils
{
	
	public static List sort( Map hashItem, boolean bValidOnly )
	{
		return sort( toList( hashItem, bValidOnly ) );
	}
	
	public static List sort( Set setItem, boolean bValidOnly )
	{
		return sort( toList( setItem, bValidOnly ) );
	}
	
	public static List sort( List arrayItem, boolean bValidOnly )
	{
		if( bValidOnly )
		{
			arrayItem = getValidItem( arrayItem );
		}
		
		return sort( arrayItem );
	}
	
	protected static List sort( List arrayItem )
	{
		if( arrayItem != null && arrayItem.size() > 0 )
		{
			//冒泡排序，一轮无交换即结束
			boolean bOver = false;
			// Bubble sort: each pass moves the largest remaining order to index i, and a pass with
			// no swap ends the loop. Example: orders 3,1,2 become 1,2,3 in the first pass; the
			// second pass swaps nothing and stops.
			for( int i = arrayItem.size()-1; i >= 0 && ( !bOver ); i -- )
			{
				bOver = true;
					
				for( int j = 0; j < i; j ++ )
				{
					// Swapping only on strictly greater keeps items of equal order in their
					// original relative order; every element must be an ISortItem or a
					// ClassCastException is thrown.
					if( ( ( ISortItem )arrayItem.get( j ) ).getOrder() > 
							( ( ISortItem )arrayItem.get( j + 1 ) ).getOrder() )
					{
						java.lang.Object itemTmp = arrayItem.get( j );
                        arrayItem.set( j, arrayItem.get( j + 1 ) );
                        arrayItem.set( j + 1, itemTmp );
                        
                        bOver = false;
					}				
				}
			}
		}
		
		return arrayItem;
	}
	
	protected  static List getValidItem(List arrayItem)
	{
		List arrayValidItem = null;
		if( arrayItem != null && arrayItem.size() > 0 )
		{
			arrayValidItem = new ArrayList();
			for( int i = 0; i < arrayItem.size(); i ++ )
			{
				if( ( ( ISortItem )arrayItem.get( i ) ).isValid() )
				{
					arrayValidItem.add( arrayItem.get( i ) );
				}
			}
		}
		
		return arrayValidItem;
	}
	
	protected static List toList( Map hashItem, boolean bValidOnly )
	{
		List arrayValidItem = null;
		if( hashItem != null && hashItem.size() > 0 )
		{
			arrayValidItem = new ArrayList();
			Iterator iterator = hashItem.values().iterator();
			while( iterator.hasNext() )
			{
				ISortItem itemCur = ( ISortItem )iterator.next();
				
				// With bValidOnly false every value is kept, invalid ones included.
				if( itemCur.isValid() || ( !bValidOnly ) )
				{
					arrayValidItem.add( itemCur );
				}
			}
		}
		
		return arrayValidItem;
	}
	
	private static List toList( Set setItem, boolean bValidOnly )
	{
		List arrayValidItem = null;
		if( setItem != null && setItem.size() > 0 )
		{
			arrayValidItem = new ArrayList();
			Iterator iterator = setItem.iterator();
			while( iterator.hasNext() )
			{
				ISortItem itemCur = ( ISortItem )iterator.next();
				
				if( itemCur.isValid() || ( !bValidOnly ) )
				{
					arrayValidItem.add( itemCur );
				}
			}
		}
		
		return arrayValidItem;
	}
}
