/*
 * Answers organisation-tree queries (lookup by id or by type and code, depth, ancestors and direct
 * children) against the tree held by an injected OrganizationManager. It fetches that tree afresh
 * on each call, so a reload is seen by the next query. Most lookups first resolve an entry id to a
 * node through getNodeByEntryId, which walks the tree comparing each node's IOrganEntry id; the
 * query then moves up through parent or down through children. Tree errors are logged and turned
 * into null, false or a partial count rather than thrown. When given the ServletContext, the
 * provider publishes itself there under the root attribute, a configured name, or both.
 */
package com.zennotec.summer.support.organtree;

import com.zennotec.summer.support.organ.OrganizationManager;
import com.zennotec.summer.support.organ.OrganizationTreeWalker;
import com.zennotec.summer.util.tree.ILocateNodeCallback;
import com.zennotec.summer.util.tree.INode;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.util.tree.InvalidAccessorException;
import com.zennotec.summer.util.tree.NodeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.ServletContextAware;

/**
 * OrganProvider basic implement by cache.
 */
public class CacheOrganProvider implements OrganProvider, ServletContextAware {
    private static final Log logger = LogFactory.getLog(CacheOrganProvider.class);

    /**
     * 是否为默认组织缓存
     */
    private boolean defaultProvider = false;

    /**
     * servlet context attribute name
     */
    private String scAttributeName = null;

    /**
     * 组织缓存管理器
     */
    private OrganizationManager organManager = null;


    public boolean isDefaultProvider() {
        return defaultProvider;
    }

    public void setDefaultProvider(boolean defaultProvider) {
        this.defaultProvider = defaultProvider;
    }

    public String getScAttributeName() {
        return scAttributeName;
    }

    public void setScAttributeName(String scAttributeName) {
        this.scAttributeName = scAttributeName;
    }

    public OrganizationManager getOrganManager() {
        return organManager;
    }

    public void setOrganManager(OrganizationManager organManager) {
        this.organManager = organManager;
    }

    /**
     * Rebuilds the tree inside the manager; because every query calls getOrganizationTree anew,
     * nothing here needs clearing.
     */
    public void reload() {
        organManager.reloadOrganizationTree();
    }

    /**
     * Walks the whole tree with a callback that returns false only on the node whose element id
     * equals entryId, marking that node as the match. A walker error is logged and rethrown as
     * NodeNotFoundException, so callers handle a single exception type.
     */
    protected INode getNodeByEntryId(ITree tree, final String entryId) throws NodeNotFoundException {
        try {
            return OrganizationTreeWalker.locateNode(tree, new ILocateNodeCallback(){
                @Override
                public boolean isContinue(INode node) {
                    if (((IOrganEntry)node.element()).getEntryId().equals(entryId)) {
                        return false;
                    }
                    return true;
                }
            });
        }
        catch(InvalidAccessorException e) {
            logger.error(e);
            throw new NodeNotFoundException("can't find a node by entryId[" + entryId + "]", e);
        }
    }

    /**
     * Matches on code and, unless entryType is null, on type too. For example, entryType "Dept"
     * with code "D01" passes over an "Emp" node coded "D01" and stops on the "Dept" one. The start
     * node is tested with the same callback before any walk, so a matching parent is returned
     * itself; only otherwise are the nodes below it searched.
     */
    protected IOrganEntry getEntryByCode(ITree tree, INode parent, final String entryType, final String entryCode) throws NodeNotFoundException, InvalidAccessorException {
        ILocateNodeCallback lnCallback = new ILocateNodeCallback(){
            @Override
            public boolean isContinue(INode node) {
                // Nodes with no element are passed over instead of being cast.
                if ((node == null) || (node.element() == null)) {
                    return true;
                }

                IOrganEntry entry = (IOrganEntry)node.element();
                if (!entryCode.equals(entry.getEntryCode())) {
                    return true;
                }

                if ((entryType == null) || entryType.equals(entry.getEntryType())) {
                    return false;
                }

                return true;
            }
        };

        INode node = null;
        if (lnCallback.isContinue(parent)) {
            node = OrganizationTreeWalker.locateLowerNode(tree, parent, lnCallback);
        }
        else {
            node = parent;
        }

        // A null node from the search becomes a null entry.
        return (node != null) ? (IOrganEntry)node.element() : null;
    }

    /**
     * Searches from the root, so a code match anywhere in the tree can be returned. A null code
     * gives null before the tree is touched, and lookup errors are logged and give null.
     */
    public IOrganEntry getEntryByCode(String entryType, String entryCode) {
        if (entryCode == null) {
            return null;
        }

        try {
            ITree tree = organManager.getOrganizationTree();
            return getEntryByCode(tree, tree.root(), entryType, entryCode);
        }
        catch(NodeNotFoundException e) {
            logger.error(e);
        }
        catch(InvalidAccessorException e) {
            logger.error(e);
        }

        return null;
    }

    /**
     * Same search, but limited to the entry with id pEntryId and the nodes below it; an unknown
     * parent id ends in a logged error and null.
     */
    public IOrganEntry getEntryByCode(String pEntryId, String entryType, String entryCode) {
        if (entryCode == null) {
            return null;
        }

        try {
            ITree tree = organManager.getOrganizationTree();
            INode parent = getNodeByEntryId(tree, pEntryId);
            return getEntryByCode(tree, parent, entryType, entryCode);
        }
        catch(NodeNotFoundException e) {
            logger.error(e);
        }
        catch(InvalidAccessorException e) {
            logger.error(e);
        }

        return null;
    }

    /**
     * Returns the element of the node with that id, or null when none is found or the lookup
     * fails.
     */
    public IOrganEntry getEntryById(String entryId) {
        ITree organTree = organManager.getOrganizationTree();
        try {
            INode organNode = getNodeByEntryId(organTree, entryId);
            if (organNode == null)
                return null;

            return (IOrganEntry)organNode.element();
        }
        catch (NodeNotFoundException e) {
            logger.error(e);
        }
        return null;
    }

    /**
     * Counts the steps from the entry's node up to the root, so the root is level 0 and its
     * children are level 1. Tracing a grandchild: not root, level 1, move to its parent; not root,
     * level 2, move to the root; root, stop, result 2. A failed lookup is caught and returns
     * whatever was counted, which is 0 when the id is not found.
     */
    public int getEntryLevel(String entryId) {
        int level = 0;

        try {
            ITree tree = organManager.getOrganizationTree();
            INode node = getNodeByEntryId(tree, entryId);
            do {
                if (tree.isRoot(node)) {
                    break;
                }
                else {
                    level++;
                }
                node = tree.parent(node);
            }
            while (node != null);
        }
        catch(Exception e) {
            logger.error(e);
        }

        return level;
    }

    public IOrganEntry getParentEntry(String entryId) {
        return getParentEntry(entryId, null);
    }

    /**
     * With a type, climbs from the starting entry (never testing it) one parent at a time until an
     * ancestor of that type is reached. Without a type, returns the immediate parent, or null for
     * the root. Any failure is logged and gives null.
     */
    public IOrganEntry getParentEntry(String entryId, String entryType) {
        ITree tree = organManager.getOrganizationTree();

        try {
            INode node = getNodeByEntryId(tree, entryId);
            IOrganEntry entry = null;
            if (entryType != null) {
                do {
                    // This is checked before climbing. Reaching the root, or starting there,
                    // without a match gives null.
                    if (tree.isRoot(node)) {
                        entry = null;
                        break;
                    }
                    else {
                        node = tree.parent(node);
                        if (node == null) {
                            entry = null;
                            break;
                        }
                        entry = (IOrganEntry)node.element();
                    }
                }
                while (!entryType.equals(entry.getEntryType()));
            }
            else {
                if (!tree.isRoot(node)) {
                    node = tree.parent(node);
                    if (node != null) {
                        entry = (IOrganEntry)node.element();
                    }
                }
            }
            return entry;
        }
        catch (Exception e) {
            logger.error(e);
        }
        return null;
    }

    /**
     * The root's element, or null when the tree has no root node.
     */
    public IOrganEntry getRootEntry() {
        ITree organTree = organManager.getOrganizationTree();
        INode organNode = organTree.root();
        if (organNode != null)
            return (IOrganEntry)organNode.element();

        return null;
    }

    public List getSubEntrys(String pEntryId) {
        return getSubEntrys(pEntryId, null);
    }

    /**
     * Lists only the direct children of pEntryId. No children gives null rather than an empty
     * list, while a type filter that matches none of them gives an empty list. A null or empty set
     * means no filtering.
     */
    public List getSubEntrys(String pEntryId, java.util.Set entryTypes) {
        ITree tree = organManager.getOrganizationTree();

        try {
            INode node = getNodeByEntryId(tree, pEntryId);
            List lstNode = tree.children(node);
            if ((lstNode == null) || (lstNode.size() <= 0)) {
                return null;
            }

            List lstEntry = new ArrayList();
            Iterator iter = lstNode.iterator();
            while (iter.hasNext()) {
                node = (INode)iter.next();
                if ((entryTypes == null) || (entryTypes.size() == 0)) {
                    lstEntry.add(node.element());
                }
                else {
                    IOrganEntry entry = (IOrganEntry)node.element();
                    if (entryTypes.contains(entry.getEntryType())) {
                        lstEntry.add(entry);
                    }
                }
            }
            return lstEntry;
        }
        catch(NodeNotFoundException e) {
            logger.error(e);
            return null;
        }
        catch(InvalidAccessorException e) {
            logger.error(e);
            return null;
        }
    }

    public boolean hasSubEntrys(String pEntryId) {
        return hasSubEntrys(pEntryId, null);
    }

    /**
     * Mirrors getSubEntrys without building a list. It returns true on the first child whose type
     * is in entryTypes, or on any child when the set is null or empty.
     */
    public boolean hasSubEntrys(String pEntryId,
            java.util.Set entryTypes) {
        ITree tree = organManager.getOrganizationTree();

        try {
            INode node = getNodeByEntryId(tree, pEntryId);
            List lstNode = tree.children(node);
            if ((lstNode == null) || (lstNode.size() <= 0))
                return false;

            if ((entryTypes == null) || (entryTypes.size() == 0)) {
                return true;
            }
            else {
                Iterator iter = lstNode.iterator();
                while (iter.hasNext()) {
                    node = (INode)iter.next();
                    IOrganEntry entry = (IOrganEntry)node.element();
                    if (entryTypes.contains(entry.getEntryType())) {
                        return true;
                    }
                }
            }
            return false;
        }
        catch(NodeNotFoundException e) {
            logger.error(e);
            return false;
        }
        catch(InvalidAccessorException e) {
            logger.error(e);
            return false;
        }
    }

    /**
     * Spring calls this after injecting properties, so the values set through the setters above
     * already apply. A default provider that also has a name is stored under both attributes and
     * can be fetched by either key.
     */
    public void setServletContext(ServletContext servletContext) {
        //root organ provider
        if (defaultProvider) {
            servletContext.setAttribute(OrganProvider.ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE, this);
        }

        //servlet context binding
        if (!StringUtils.isBlank(scAttributeName)) {
            servletContext.setAttribute(scAttributeName, this);
        }
    }
}
