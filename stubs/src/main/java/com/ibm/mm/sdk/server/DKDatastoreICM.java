/*
 * Keeps items in a static map per server name inside this JVM and answers queries by parsing and
 * walking them in memory; the real datastore sends both storage and queries to a Content Manager
 * library server.
 */
package com.ibm.mm.sdk.server;

import com.ibm.mm.sdk.common.DKChildCollection;
import com.ibm.mm.sdk.common.DKDDO;
import com.ibm.mm.sdk.common.DKException;
import com.ibm.mm.sdk.common.DKLobICM;
import com.ibm.mm.sdk.common.DKNVPair;
import com.ibm.mm.sdk.common.DKParts;
import com.ibm.mm.sdk.common.DKPidICM;
import com.ibm.mm.sdk.common.DKResults;
import com.ibm.mm.sdk.common.DKTextICM;
import com.ibm.mm.sdk.common.dkIterator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the IBM Content Manager 8 datastore (com.ibm.mm.sdk.server.DKDatastoreICM), which
 * is not on Maven Central. Keeps the items of each server name in memory (one version per item)
 * and answers the query language subset the callers build:
 * <pre>
 * ( /* [ @ITEMID = "id" AND @VERSIONID = latest-version(.) ] )
 * / Type [ @VERSIONID = latest-version(.) AND ( ( @A = "x" ) OR ( Child [ ( @B > 1 ) ] ) ) ] SORTBY ( @A DESCENDING )
 * </pre>
 * with the operators = != &lt;= &gt;= &lt; &gt; like, is [not] null, contains-text-basic() over
 * searchable text parts, and score(@A, "v") sort keys.
 */
public class DKDatastoreICM {

    private static final Map SERVERS = new HashMap();

    private static final AtomicLong IDS = new AtomicLong();

    /** the items of this server: id to stored copy */
    private final Map items;

    /** the items as they were when the transaction started */
    private Map saved;

    public DKDatastoreICM(String serverName) {
        synchronized (SERVERS) {
            Map m = (Map) SERVERS.get(serverName);
            if (m == null) {
                m = Collections.synchronizedMap(new LinkedHashMap());
                SERVERS.put(serverName, m);
            }
            items = m;
        }
    }

    /**
     * A transaction here only snapshots this server's map and restores it on rollback, which
     * affects every datastore opened on that server name; the real datastore runs server-side
     * transactions instead.
     */
    public void startTransaction() {
        saved = new LinkedHashMap(items);
    }

    public void commit() {
        saved = null;
    }

    public void rollback() throws DKException {
        if (saved != null) {
            items.clear();
            items.putAll(saved);
            saved = null;
        }
    }

    /**
     * The option argument is ignored here; the real call uses it to choose the kind of DDO to
     * build.
     */
    public DKDDO createDDO(String itemType, int option) {
        if ("ICMBASETEXT".equals(itemType)) {
            return new DKTextICM(this, itemType);
        } else if ("ICMBASE".equals(itemType)) {
            return new DKLobICM(this, itemType);
        }
        return new DKDDO(this, itemType, true);
    }

    /**
     * The parent item type is ignored, and the child simply takes the child name as its type.
     */
    public DKDDO createChildDDO(String itemType, String childName) {
        return new DKDDO(this, childName);
    }

    /**
     * Does nothing here, whereas the real call fetches the collection's items from the server.
     */
    public void retrieveObjects(DKChildCollection children, int option) {
    }

    /**
     * Check-out and check-in take no lock here, unlike the real datastore, which locks the item
     * for the user who checks it out.
     */
    public void checkOut(DKDDO ddo) {
    }

    public void checkIn(DKDDO ddo) {
    }

    /** stores a copy of the item and its parts; new ids for all of them when asked */
    public void store(DKDDO ddo, boolean newIds) {
        DKParts parts = ddo.getParts();
        if (parts != null) {
            dkIterator it = parts.createIterator();
            while (it.more()) {
                DKDDO part = (DKDDO) it.next();
                if (newIds || part.getPidObject() == null) {
                    part.setPidObject(newPid());
                }
                items.put(part.getPidObject().getPrimaryId(), part.copy());
            }
        }
        if (newIds || ddo.getPidObject() == null) {
            ddo.setPidObject(newPid());
        }
        items.put(ddo.getPidObject().getPrimaryId(), ddo.copy());
    }

    /** removes the item and its parts */
    public void remove(DKDDO ddo) throws DKException {
        DKDDO stored = find(ddo.getPidObject() == null ? null : ddo.getPidObject().getPrimaryId());
        if (stored == null) {
            throw new DKException("item not found");
        }
        DKParts parts = stored.getParts();
        if (parts != null) {
            dkIterator it = parts.createIterator();
            while (it.more()) {
                items.remove(((DKDDO) it.next()).getPidObject().getPrimaryId());
            }
        }
        items.remove(ddo.getPidObject().getPrimaryId());
    }

    public DKDDO find(String id) {
        return id == null ? null : (DKDDO) items.get(id);
    }

    private static DKPidICM newPid() {
        return new DKPidICM(String.format("A1001001A%014d", IDS.incrementAndGet()));
    }

    /**
     * Runs a query.
     * @return DKResults with copies of the matching items in SORTBY order, at most MAX_RESULTS
     */
    public Object evaluate(String query, short queryType, DKNVPair[] options) throws DKException {
        // The queryType argument is ignored, only the query subset described above parses, and
        // each item has a single version, so latest-version(.) and @VERSIONID both evaluate to 1.
        int max = 0;
        for (int i = 0; options != null && i < options.length; i++) {
            if ("MAX_RESULTS".equals(options[i].getName())) {
                max = Integer.parseInt(options[i].getValue().toString());
            }
        }
        List candidates;
        synchronized (items) {
            candidates = new ArrayList(items.values());
        }
        List found = new ArrayList();
        final Query q = new Query(query);
        for (int i = 0; i < candidates.size(); i++) {
            DKDDO item = (DKDDO) candidates.get(i);
            if (q.matches(item)) {
                found.add(item.copy());
            }
        }
        Collections.sort(found, new Comparator() {
            public int compare(Object a, Object b) {
                for (int i = 0; i < q.sortKeys.size(); i++) {
                    Object[] key = (Object[]) q.sortKeys.get(i);
                    int c = compareValues(q.sortValue((DKDDO) a, key), q.sortValue((DKDDO) b, key));
                    if (c != 0) {
                        return Boolean.TRUE.equals(key[2]) ? -c : c;
                    }
                }
                return 0;
            }
        });
        DKResults results = new DKResults();
        for (int i = 0; i < found.size() && (max <= 0 || i < max); i++) {
            results.addElement(found.get(i));
        }
        return results;
    }

    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    /** The query, parsed again for each item with that item as context. */
    private static class Query {
        private static final Pattern TOKEN = Pattern.compile(
                "\\s*(\"(?:[^\"]|\"\")*\"|-?\\d+(?:\\.\\d+)?|[A-Za-z_][A-Za-z0-9_-]*|!=|<=|>=|[=<>()\\[\\]@,/*.])");

        private final List tokens = new ArrayList();

        private int pos;

        /** [attribute, score value or null, descending] */
        final List sortKeys = new ArrayList();

        Query(String query) throws DKException {
            Matcher m = TOKEN.matcher(query);
            int end = 0;
            while (m.find() && m.start() == end) {
                tokens.add(m.group(1));
                end = m.end();
            }
            if (query.substring(end).trim().length() > 0) {
                throw new DKException("bad query at: " + query.substring(end));
            }
        }

        boolean matches(DKDDO item) throws DKException {
            pos = 0;
            boolean ok = path(item);
            if (pos != tokens.size()) {
                throw new DKException("bad query near token " + pos + ": " + tokens);
            }
            return ok;
        }

        private String peek() {
            return pos < tokens.size() ? (String) tokens.get(pos) : "";
        }

        private String next() throws DKException {
            if (pos >= tokens.size()) {
                throw new DKException("query ends too early: " + tokens);
            }
            return (String) tokens.get(pos++);
        }

        private void expect(String token) throws DKException {
            String t = next();
            if (!t.equalsIgnoreCase(token)) {
                throw new DKException("expected " + token + " but was " + t + ": " + tokens);
            }
        }

        private boolean path(DKDDO item) throws DKException {
            if ("(".equals(peek())) {
                next();
                boolean ok = path(item);
                expect(")");
                return ok;
            }
            expect("/");
            String type = next();
            boolean ok = "*".equals(type) || type.equals(item.getObjectType());
            expect("[");
            if (!"]".equals(peek())) {
                ok = or(item) && ok;
            }
            expect("]");
            if ("SORTBY".equalsIgnoreCase(peek())) {
                next();
                expect("(");
                boolean record = sortKeys.isEmpty();
                do {
                    Object[] key = new Object[3];
                    if ("score".equalsIgnoreCase(peek())) {
                        next();
                        expect("(");
                        expect("@");
                        key[0] = next();
                        expect(",");
                        key[1] = literal(next());
                        expect(")");
                    } else {
                        expect("@");
                        key[0] = next();
                    }
                    if ("DESCENDING".equalsIgnoreCase(peek())) {
                        next();
                        key[2] = Boolean.TRUE;
                    }
                    if (record) {
                        sortKeys.add(key);
                    }
                } while (",".equals(peek()) && next() != null);
                expect(")");
            }
            return ok;
        }

        private boolean or(DKDDO item) throws DKException {
            boolean ok = and(item);
            while ("OR".equalsIgnoreCase(peek())) {
                next();
                ok = and(item) | ok;
            }
            return ok;
        }

        private boolean and(DKDDO item) throws DKException {
            boolean ok = primary(item);
            while ("AND".equalsIgnoreCase(peek())) {
                next();
                ok = primary(item) & ok;
            }
            return ok;
        }

        private boolean primary(DKDDO item) throws DKException {
            String t = next();
            if ("(".equals(t)) {
                boolean ok = or(item);
                expect(")");
                return ok;
            } else if ("@".equals(t)) {
                return comparison(item, next());
            } else if ("contains-text-basic".equalsIgnoreCase(t)) {
                // Text search here is a case-insensitive substring test over text-searchable parts
                // rather than a real text index, and the attribute path before the comma is
                // skipped.
                expect("(");
                while (!",".equals(next())) {
                    // the part attribute path: only text parts are searched
                }
                String term = ((String) literal(next())).replace("'", "").trim().toLowerCase();
                expect(")");
                expect("=");
                boolean wanted = Double.parseDouble(next()) == 1;
                return item != null && containsText(item, term) == wanted;
            }
            // child component: Child [ condition ], true when a child satisfies it
            expect("[");
            int start = pos;
            boolean ok = false;
            DKChildCollection children = item == null ? null
                    : (DKChildCollection) item.getDataByName(t);
            if (children != null) {
                dkIterator it = children.createIterator();
                while (it.more()) {
                    pos = start;
                    ok = or((DKDDO) it.next()) | ok;
                }
            }
            if (pos == start) {
                or(null);
            }
            expect("]");
            return ok;
        }

        private boolean comparison(DKDDO item, String attr) throws DKException {
            String op = next();
            if ("is".equalsIgnoreCase(op) && "not".equalsIgnoreCase(peek())) {
                op = "is not";
                next();
            }
            Object value = value();
            if (item == null) {
                return false;
            }
            Object actual = attributeValue(item, attr);
            if ("is".equalsIgnoreCase(op)) {
                return actual == null;
            } else if ("is not".equals(op)) {
                return actual != null;
            } else if (actual == null || value == null) {
                return false;
            } else if ("like".equalsIgnoreCase(op)) {
                return like(actual.toString(), value.toString());
            }
            int c = compareValues(actual, value);
            if ("=".equals(op)) {
                return c == 0;
            } else if ("!=".equals(op)) {
                return c != 0;
            } else if ("<=".equals(op)) {
                return c <= 0;
            } else if (">=".equals(op)) {
                return c >= 0;
            } else if ("<".equals(op)) {
                return c < 0;
            } else if (">".equals(op)) {
                return c > 0;
            }
            throw new DKException("unknown operator " + op);
        }

        private Object value() throws DKException {
            String t = next();
            if ("latest-version".equalsIgnoreCase(t)) {
                expect("(");
                expect(".");
                expect(")");
                return new Integer(1);
            }
            return literal(t);
        }

        private Object literal(String t) {
            if (t.startsWith("\"")) {
                return t.substring(1, t.length() - 1).replace("\"\"", "\"");
            } else if ("null".equalsIgnoreCase(t)) {
                return null;
            } else if (t.indexOf('.') >= 0) {
                return new Double(t);
            }
            return new Long(t);
        }

        private static Object attributeValue(DKDDO item, String attr) {
            if ("ITEMID".equals(attr)) {
                return item.getPidObject() == null ? null : item.getPidObject().getPrimaryId();
            } else if ("VERSIONID".equals(attr)) {
                return new Integer(1);
            }
            return item.getDataByName(attr);
        }

        Object sortValue(DKDDO item, Object[] key) {
            Object v = attributeValue(item, (String) key[0]);
            if (key[1] != null) {
                // A score here is just 1 when the value contains the search string and 0
                // otherwise, not a relevance rank from a text index.
                return new Integer(v != null && v.toString().contains(key[1].toString()) ? 1 : 0);
            }
            return v;
        }

        private static boolean like(String s, String pattern) {
            StringBuffer re = new StringBuffer();
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return s.matches(re.toString());
        }

        private static boolean containsText(DKDDO item, String term) {
            DKParts parts = item.getParts();
            if (parts == null) {
                return false;
            }
            dkIterator it = parts.createIterator();
            while (it.more()) {
                Object part = it.next();
                if (part instanceof DKLobICM && ((DKLobICM) part).isTextSearchable()
                        && ((DKLobICM) part).getContent() != null
                        && new String(((DKLobICM) part).getContent(), StandardCharsets.UTF_8)
                                .toLowerCase().contains(term)) {
                    return true;
                }
            }
            return false;
        }
    }
}
