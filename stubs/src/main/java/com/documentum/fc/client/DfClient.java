/*
 * Keeps each docbase as a shared map from object id to document, created by the first session that
 * names it. Sessions hand out copies of documents, and a change reaches the map only on save. A
 * query parses its DQL again for each stored document to decide whether it is selected, then sorts
 * the selected rows.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfAttr;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfLoginInfo;
import com.documentum.fc.common.IDfTime;
import com.documentum.fc.common.IDfValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the EMC Documentum DFC client (com.documentum.fc.client.DfClient), which is not on
 * Maven Central. Keeps the documents of each docbase in memory: attributes, content, format,
 * full-text flag and folder links. Sessions save copies, so a transaction can be aborted. Queries
 * take the DQL subset the callers build:
 * <pre>
 * select a, b from type [search document contains 'term'] [where (a = 'x') and (b > 1)]
 *   [order by a asc, b desc] enable (ftdql|noftdql)
 * </pre>
 * with = != &lt;= &gt;= &lt; &gt; like, numbers, 'strings', true/false and DATE('...').
 * As in DFC, the batch size of a query does not limit its rows.
 */
public class DfClient implements IDfClient {

    private static final DfClient LOCAL = new DfClient();

    private static final Map DOCBASES = new HashMap();

    private static final AtomicLong IDS = new AtomicLong();

    public static IDfClient getLocalClient() throws DfException {
        return LOCAL;
    }

    /**
     * Unlike DFC, which authenticates the user against an existing repository, this stub checks no
     * password and creates any named docbase empty on first use.
     */
    public IDfSession newSession(String docbase, IDfLoginInfo loginInfo) throws DfException {
        if (docbase == null || loginInfo.getUser() == null) {
            throw new DfException("docbase and user are required");
        }
        synchronized (DOCBASES) {
            Map docs = (Map) DOCBASES.get(docbase);
            if (docs == null) {
                docs = Collections.synchronizedMap(new LinkedHashMap());
                DOCBASES.put(docbase, docs);
            }
            return new Session(docs);
        }
    }

    /** a stored document */
    static class Doc {
        String id;
        String type;
        Map attrs = new LinkedHashMap();
        byte[] content;
        String format;
        boolean fullText;
        List folders = new ArrayList();

        Doc copy() {
            Doc d = new Doc();
            d.id = id;
            d.type = type;
            d.attrs = new LinkedHashMap(attrs);
            d.content = content;
            d.format = format;
            d.fullText = fullText;
            d.folders = new ArrayList(folders);
            return d;
        }

        Object get(String name) {
            return "r_object_id".equals(name) ? id : "r_object_type".equals(name) ? type : attrs.get(name);
        }
    }

    static class Session implements IDfSession {
        final Map docs;
        private Map saved;
        private boolean connected = true;

        Session(Map docs) {
            this.docs = docs;
        }

        public boolean isConnected() {
            return connected;
        }

        public void disconnect() {
            connected = false;
        }

        private void check() throws DfException {
            if (!connected) {
                throw new DfException("session is disconnected");
            }
        }

        public void beginTrans() throws DfException {
            check();
            saved = new LinkedHashMap(docs);
        }

        public void commitTrans() throws DfException {
            check();
            saved = null;
        }

        /**
         * Restores the whole docbase map as it was at beginTrans, so saves and deletes made
         * through other sessions in between are undone too, whereas a DFC transaction covers only
         * its own session.
         */
        public void abortTrans() throws DfException {
            check();
            if (saved != null) {
                docs.clear();
                docs.putAll(saved);
                saved = null;
            }
        }

        public IDfSysObject getObject(IDfId id) throws DfException {
            check();
            Doc d = (Doc) docs.get(id.getId());
            // Unlike DFC, which throws for an id that names no object, this stub returns a folder
            // for any id that starts with "/", whether or not that folder was ever linked.
            if (d == null && id.getId().startsWith("/")) {
                // a folder: folders are kept as their paths, which serve as their ids
                d = new Doc();
                d.id = id.getId();
                d.type = "dm_folder";
            }
            if (d == null) {
                throw new DfException("no object " + id.getId());
            }
            return new SysObject(this, d.copy());
        }

        public IDfSysObject newObject(String type) throws DfException {
            check();
            Doc d = new Doc();
            d.id = String.format("09%014x", IDS.incrementAndGet());
            d.type = type;
            return new SysObject(this, d);
        }
    }

    static class SysObject implements IDfFolder {
        private final Session session;
        private final Doc doc;

        SysObject(Session session, Doc doc) {
            this.session = session;
            this.doc = doc;
        }

        public IDfId getObjectId() {
            return new DfId(doc.id);
        }

        public void destroyAllVersions() throws DfException {
            session.check();
            session.docs.remove(doc.id);
        }

        public String getFile(String path) throws DfException {
            if (doc.content == null) {
                throw new DfException("object " + doc.id + " has no content");
            }
            try {
                Files.write(new File(path).toPath(), doc.content);
            } catch (IOException e) {
                throw new DfException(e.toString());
            }
            return path;
        }

        public void setFile(String path) throws DfException {
            try {
                doc.content = Files.readAllBytes(new File(path).toPath());
            } catch (IOException e) {
                throw new DfException(e.toString());
            }
        }

        public boolean setContent(ByteArrayOutputStream content) {
            doc.content = content.toByteArray();
            return true;
        }

        public void setContentType(String format) {
            doc.format = format;
        }

        public void setFullText(boolean fullText) {
            doc.fullText = fullText;
        }

        public void link(String folder) throws DfException {
            if (folder == null) {
                throw new DfException("no folder to link");
            }
            doc.folders.add(folder);
        }

        public void unlink(String folder) throws DfException {
            if (!doc.folders.remove(folder)) {
                throw new DfException("object is not linked to " + folder);
            }
        }

        public void save() throws DfException {
            session.check();
            session.docs.put(doc.id, doc.copy());
        }

        public void setBoolean(String name, boolean value) {
            doc.attrs.put(name, Boolean.valueOf(value));
        }

        public void setInt(String name, int value) {
            doc.attrs.put(name, new Integer(value));
        }

        public void setString(String name, String value) {
            doc.attrs.put(name, value);
        }

        public void setDouble(String name, double value) {
            doc.attrs.put(name, new Double(value));
        }

        public void setTime(String name, IDfTime value) {
            doc.attrs.put(name, value);
        }

        public void setValue(String name, IDfValue value) {
            doc.attrs.put(name, value);
        }

        /**
         * The index is ignored and all content is dropped, whereas DFC removes only the content at
         * that page.
         */
        public void removeContent(int index) {
            doc.content = null;
        }

        /**
         * The page and the last argument are ignored, since a document here holds one content.
         */
        public void setFileEx(String path, String format, int page, String other) throws DfException {
            setFile(path);
            doc.format = format;
        }

        public boolean setContentEx(ByteArrayOutputStream content, String format, int page) {
            doc.format = format;
            return setContent(content);
        }

        public IDfId getFolderId(int index) {
            return new DfId((String) doc.folders.get(index));
        }

        /**
         * Returns the object's id and ignores the index, while DFC returns the folder path at that
         * index; for folders obtained from getObject, the id is their path.
         */
        public String getFolderPath(int index) {
            return doc.id;
        }

        /** exports the content to a local file, as DFC does, and returns that file's path */
        public String getPath(int page) throws DfException {
            try {
                File f = File.createTempFile(doc.id, ".content");
                f.deleteOnExit();
                return getFile(f.getPath());
            } catch (IOException e) {
                throw new DfException(e.toString());
            }
        }
    }

    /** DQL query */
    public static class Query implements IDfQuery {
        private static final Pattern TOKEN = Pattern.compile(
                "\\s*('(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?|[A-Za-z_][A-Za-z0-9_]*|!=|<>|<=|>=|[=<>(),*])");

        private String dql;

        private List tokens;

        private int pos;

        public void setDQL(String dql) {
            this.dql = dql;
        }

        public void setBatchSize(int size) {
        }

        /**
         * The query type is ignored.
         */
        public IDfCollection execute(IDfSession session, int queryType) throws DfException {
            Session s = (Session) session;
            s.check();
            tokens = new ArrayList();
            Matcher m = TOKEN.matcher(dql);
            int end = 0;
            while (m.find() && m.start() == end) {
                tokens.add(m.group(1));
                end = m.end();
            }
            if (dql.substring(end).trim().length() > 0) {
                throw new DfException("DQL syntax error at: " + dql.substring(end));
            }
            List docs;
            synchronized (s.docs) {
                docs = new ArrayList(s.docs.values());
            }
            List rows = new ArrayList();
            List fields = null;
            final List order = new ArrayList();
            for (Iterator it = docs.iterator(); it.hasNext();) {
                Doc d = (Doc) it.next();
                pos = 0;
                List f = new ArrayList();
                order.clear();
                if (statement(d, f, order)) {
                    rows.add(d);
                }
                fields = f;
            }
            if (fields == null) {
                pos = 0;
                fields = new ArrayList();
                statement(null, fields, order);
            }
            Collections.sort(rows, new Comparator() {
                public int compare(Object a, Object b) {
                    for (int i = 0; i < order.size(); i++) {
                        Object[] key = (Object[]) order.get(i);
                        int c = compareValues(((Doc) a).get((String) key[0]), ((Doc) b).get((String) key[0]));
                        if (c != 0) {
                            return Boolean.TRUE.equals(key[1]) ? -c : c;
                        }
                    }
                    return 0;
                }
            });
            return new Collection(fields, rows);
        }

        private String peek() {
            return pos < tokens.size() ? (String) tokens.get(pos) : "";
        }

        private String next() throws DfException {
            if (pos >= tokens.size()) {
                throw new DfException("DQL ends too early: " + dql);
            }
            return (String) tokens.get(pos++);
        }

        private boolean is(String word) {
            return peek().equalsIgnoreCase(word);
        }

        private void expect(String word) throws DfException {
            String t = next();
            if (!t.equalsIgnoreCase(word)) {
                throw new DfException("DQL: expected " + word + " but was " + t + ": " + dql);
            }
        }

        /** parses the statement with d as the current row; true when d is selected */
        private boolean statement(Doc d, List fields, List order) throws DfException {
            expect("select");
            do {
                fields.add(next());
            } while (is(",") && next() != null);
            expect("from");
            String type = next();
            boolean ok = d != null && type.equals(d.type);
            if (is("search")) {
                next();
                expect("document");
                expect("contains");
                String term = ((String) literal(next())).toLowerCase();
                ok = ok && d.fullText && d.content != null
                        && new String(d.content, java.nio.charset.StandardCharsets.UTF_8)
                                .toLowerCase().contains(term);
            }
            if (is("where")) {
                next();
                ok = or(d) && ok;
            }
            if (is("order")) {
                next();
                expect("by");
                do {
                    Object[] key = new Object[] {next(), null};
                    if (is("asc")) {
                        next();
                    } else if (is("desc")) {
                        next();
                        key[1] = Boolean.TRUE;
                    }
                    order.add(key);
                } while (is(",") && next() != null);
            }
            expect("enable");
            expect("(");
            next();
            expect(")");
            if (pos != tokens.size()) {
                throw new DfException("DQL: unexpected " + peek() + ": " + dql);
            }
            return ok;
        }

        private boolean or(Doc d) throws DfException {
            boolean ok = and(d);
            while (is("or")) {
                next();
                ok = and(d) | ok;
            }
            return ok;
        }

        private boolean and(Doc d) throws DfException {
            boolean ok = primary(d);
            while (is("and")) {
                next();
                ok = primary(d) & ok;
            }
            return ok;
        }

        private boolean primary(Doc d) throws DfException {
            if (is("(")) {
                next();
                boolean ok = or(d);
                expect(")");
                return ok;
            }
            String name = next();
            String op = next();
            Object value = value();
            Object actual = d == null ? null : d.get(name);
            if (actual == null || value == null) {
                return false;
            }
            if ("like".equalsIgnoreCase(op)) {
                StringBuffer re = new StringBuffer();
                String p = value.toString();
                for (int i = 0; i < p.length(); i++) {
                    char c = p.charAt(i);
                    re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
                }
                return actual.toString().matches(re.toString());
            }
            int c = compareValues(actual, value);
            if ("=".equals(op)) {
                return c == 0;
            } else if ("!=".equals(op) || "<>".equals(op)) {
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
            throw new DfException("DQL: unknown operator " + op);
        }

        private Object value() throws DfException {
            String t = next();
            if ("date".equalsIgnoreCase(t)) {
                expect("(");
                Object v = literal(next());
                expect(")");
                return v;
            }
            return literal(t);
        }

        private static Object literal(String t) {
            if (t.startsWith("'")) {
                return t.substring(1, t.length() - 1).replace("''", "'");
            } else if ("true".equalsIgnoreCase(t) || "false".equalsIgnoreCase(t)) {
                return Boolean.valueOf(t);
            } else if (t.indexOf('.') >= 0) {
                return new Double(t);
            }
            return new Long(t);
        }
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

    /** query result rows over the selected attributes */
    static class Collection implements IDfCollection {
        private final List fields;
        private final List rows;
        private int row = -1;

        Collection(List fields, List rows) {
            this.fields = fields;
            this.rows = rows;
        }

        public boolean next() {
            return ++row < rows.size();
        }

        public void close() {
            row = rows.size();
        }

        public int getAttrCount() {
            return fields.size();
        }

        private Object value(String name) {
            return ((Doc) rows.get(row)).get(name);
        }

        public IDfAttr getAttr(int index) {
            final String name = (String) fields.get(index);
            Object v = value(name);
            // The type comes from the current row's stored value, so a null or missing attribute
            // reports DF_STRING, while DFC reports the attribute's declared type.
            final int type = v instanceof Boolean ? IDfValue.DF_BOOLEAN : v instanceof Integer ? IDfValue.DF_INTEGER
                    : v instanceof Double ? IDfValue.DF_DOUBLE : v instanceof IDfTime ? IDfValue.DF_TIME
                    : IDfValue.DF_STRING;
            return new IDfAttr() {
                public int getDataType() {
                    return type;
                }

                public String getName() {
                    return name;
                }
            };
        }

        public boolean getBoolean(String name) {
            return Boolean.TRUE.equals(value(name));
        }

        public int getInt(String name) {
            Object v = value(name);
            return v == null ? 0 : ((Number) v).intValue();
        }

        public String getString(String name) {
            Object v = value(name);
            return v == null ? "" : v.toString();
        }

        public IDfTime getTime(String name) {
            return (IDfTime) value(name);
        }

        public double getDouble(String name) {
            Object v = value(name);
            return v == null ? 0 : ((Number) v).doubleValue();
        }
    }
}
