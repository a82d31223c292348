/*
 * Walks the nodes below a root and collects those not kept by a selection. A node is kept when its
 * ID is selected or when OrganizationTreeWalker.isAncestor(tree, node, selectedNode) holds for
 * some selected node.
 */
package com.zennotec.summer.support.datadic.filter;

import com.zennotec.summer.support.organ.OrganizationEntry;
import com.zennotec.summer.support.organ.OrganizationFactory;
import com.zennotec.summer.support.organ.OrganizationTreeWalker;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrganizationStaticFilter implements IOrganizationFilter {

	protected Log logger = LogFactory.getLog(getClass());

	/**
	 * filterObj must be a Map with an ITree under "tree" and a list of ID strings under
	 * "filterObj".
	 */
	public List doFilter(INode root, Object filterObj) {
		Map mapObj = (Map) filterObj;
		ITree tree = (ITree) mapObj.get("tree");
		List lstSelected = (List) mapObj.get("filterObj");
		List lstFilter = new ArrayList();
		try {
			// IDs are resolved to nodes once up front, so each walked node costs one map lookup
			// before the pairwise isAncestor checks.
			Map mapSelected = new HashMap();
			int size = lstSelected.size();
			for (int i = 0; i < size; i++) {
				INode temp  = OrganizationFactory.getOrganEntry(tree,
						root, (String) lstSelected.get(i));
				mapSelected.put(lstSelected.get(i), temp);
			}
			Iterator iter = OrganizationTreeWalker.lowerNodeIterator(tree,
					root);
			while (iter.hasNext()) {
				INode node = (INode) iter.next();
				String nodeId = ((OrganizationEntry) node.element()).getId();
				//如果整棵树中，无此ID或无此ID的祖先节点，则存放到filter中
				boolean isAncestor = false;
				// A direct ID match skips the isAncestor loop; otherwise the first selected node
				// that passes stops the loop.
				if(null==mapSelected.get(nodeId)){
					//取得HASHMAP中键所指向的值,即INODE
					Set keySet = mapSelected.keySet();
					Iterator j = keySet.iterator();
					while(j.hasNext()){
						INode selectedNode = (INode)mapSelected.get(j.next());
						if(OrganizationTreeWalker.isAncestor(tree,node,selectedNode)){
							isAncestor = true;
							break;
						}
					}
				}else{
					isAncestor = true;
				}				
				if (!isAncestor) {
					lstFilter.add(node);
				}
			}

		} catch (Exception e) {
			// Nodes gathered before the exception are still returned.
			logger.error("", e);
		}
		return lstFilter;
	}
}
