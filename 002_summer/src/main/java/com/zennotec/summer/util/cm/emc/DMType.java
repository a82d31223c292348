/*
 * Maps file extensions to type names through one shared instance. When the class initializes, the
 * private constructor runs init and then putType, which copy the static TYPE table into typeMap.
 * After that, getContentTypeByExt only reads the map. Matching ignores case because every key in
 * TYPE is lower case and the extension is lowered before the lookup.
 */
package com.zennotec.summer.util.cm.emc;

import java.util.HashMap;

public class DMType {
	
	private HashMap typeMap = new HashMap();
	
	/**
	 * Key of the fallback row at the end of TYPE. getContentTypeByExt reads that row whenever an
	 * extension has no entry.
	 */
	private static final String UNKNOWN = "";
	
	/**
	 * Each row is {extension, type name}. A key is reachable only if it is lower case, since
	 * lookups lower the extension first.
	 */
	private static final String[][] TYPE = {
			{"ai","illustrator11"},
			{"aifc","aiff-c"},
			{"aiff","aiff"},
			{"asf","asf"},
			{"asm","ptcasm"},
			{"asp","asp"},
			{"asx","asx"},
			{"atd","atd"},
			{"att","att"},
			{"au","audio"},
			{"avi","avi"},
			{"bas","vbbas"},
			{"bin","bin"},
			{"bk","mbook55"},
			{"bmp","bmp"},
			{"cfm","cfm"},
			{"cfml","cfml"},
			{"cgi","cgi"},
			{"cgm","cgm"},
			{"class","class"},
			{"css","css"},
			{"ctm","ctm"},
			{"cvs","canvas"},
			{"daf","daf"},
			{"dcm","dicom"},
			{"dec","dec"},
			{"dgn","ustn"},
			{"dib","dib"},
			{"dll","win32shrlib"},
			{"doc","msw8"},
			{"dot","msw8template"},
			{"drw","ptcdrw"},
			{"dtd","dtd"},
			{"dwf","dwf"},
			{"dwg","acad"},
			{"dwt","mmdwt"},
			{"dxf","dxf"},
			{"elm","elm"},
			{"emf","emf"},
			{"emz","emz"},
			{"ent","ent"},
			{"eps","eps"},
			{"fdf","fdf"},
			{"fla","flash"},
			{"fm","filemakerpro"},
			{"fos","fos"},
			{"fp3","filemakerpro3"},
			{"fp4","filemakerpro4"},
			{"fpx","fpx"},
			{"frm","vbfrm"},
			{"gif","gif"},
			{"hdml","hdml"},
			{"hhf","hhf"},
			{"htm","html"},
			{"idl","idl"},
			{"incd","incopy3"},
			{"incx","incopy4"},
			{"indd","indesign4"},
			{"jar","jar"},
			{"java","java"},
			{"jhtml","jhtml"},
			{"jnt","jnt"},
			{"jpg","jpeg"},
			{"js","js"},
			{"jsp","jsp"},
			{"lbi","mmlbi"},
			{"mak","vbmak"},
			{"map","imagemap"},
			{"mcr","mcr"},
			{"mdb","ms_access8"},
			{"mde","ms_access8_mde"},
			{"mht","mht"},
			{"mif","mif55"},
			{"mil","cals1"},
			{"mod","mod"},
			{"mov","quicktime"},
			{"mp3","mp3"},
			{"mp4","mpeg-4v"},
			{"mpc","msproject_calendar"},
			{"mpg","mpeg"},
			{"mpg2","mpeg2"},
			{"mpp","msproject"},
			{"mps","mps"},
			{"mpt","mpt"},
			{"mpv","msproject_view"},
			{"mpw","mpw"},
			{"msg","msg"},
			{"mxf","mxf"},
			{"oft","oft"},
			{"one","one"},
			{"onetoc","onetoc"},
			{"ov","cals2"},
			{"pbm","pnm"},
			{"pcd","pcd"},
			{"pcl","pcl"},
			{"pct","pict"},
			{"pcx","pcx"},
			{"pdf","pdf"},
			{"pen","pen"},
			{"pff","tpz_pff"},
			{"pgm","pgm"},
			{"php","php"},
			{"php3","php3"},
			{"phtml","phtml"},
			{"pm6","pagemaker"},
			{"png","png"},
			{"pot","ppt8_template"},
			{"ppm","ppm"},
			{"ppt","ppt8"},
			{"pre","freelance"},
			{"pro","pro"},
			{"prt","ptcprt"},
			{"ps","ps"},
			{"psd","photoshop8"},
			{"ptd","ptd"},
			{"qxd","quark5"},
			{"qxp","quark6"},
			{"ra","ra"},
			{"ram","ram"},
			{"ras","ras"},
			{"rf10","rsrc10"},
			{"rf9","rsrc9"},
			{"rft","dca"},
			{"rls","rls"},
			{"rlx","rlx"},
			{"rm","rm"},
			{"rmh","rmh"},
			{"rmm","rmm"},
			{"rnx","rnx"},
			{"rtf","rtf"},
			{"rv","rv"},
			{"sam","amipro"},
			{"scm","scam"},
			{"sct","sct"},
			{"sgi","sgi"},
			{"sgm","sgml"},
			{"shtml","shtml"},
			{"sl","hpuxshrlib"},
			{"smil","smil"},
			{"so","ibmshrlib"},
			{"soc","soc"},
			{"spl","spl"},
			{"spml","spml"},
			{"stm","stm"},
			{"sun","sun"},
			{"svg","svg"},
			{"swf","swf"},
			{"tbr","tbr"},
			{"tga","tga"},
			{"tif","tiff"},
			{"txt","crtext"},
			{"voc","voc"},
			{"vrf","vrf"},
			{"vsd","vsd"},
			{"vss","vss"},
			{"vst","vst"},
			{"vsw","vsw"},
			{"wav","wave"},
			{"wax","wax"},
			{"wbmp","wbmp"},
			{"wk4","123w"},
			{"wma","wma"},
			{"wmf","wmf"},
			{"wmv","wmv"},
			{"wpd","wp10+"},
			{"wri","winwrite"},
			{"wrl","wrl"},
			{"wsdl","wsdl"},
			{"wvx","wvx"},
			{"xfdf","xfdf"},
			{"xls","excel8book"},
			{"xlt","excel8template"},
			{"xlw","excel4book"},
			{"xml","xml"},
			{"xsd","xsd"},
			{"xsf","xsf"},
			{"xsl","xsl"},
			{"xsn","xsn"},
			{"xtg","quark6_report"},
			{"zip","zip"},
			{UNKNOWN,"unknown"}
	};
	
	/**
	 * Static fields initialize from top to bottom, so TYPE is already set when this constructor
	 * runs putType. If this line sat above TYPE, putType would read a null array.
	 */
	private static final DMType dt = new DMType(); 
	
	public static DMType getInstance(){
		return dt;
	}
	
	private DMType(){
		init();
	}
	
	private void init(){
		putType();
	}
	
	/**
	 * Example: "JPG" is lowered to "jpg" and gives "jpeg". "xyz" finds nothing, so the UNKNOWN
	 * row's "unknown" is returned. A leading dot is not stripped, so ".jpg" also falls back. A
	 * null ext throws NullPointerException at toLowerCase.
	 */
	public String getContentTypeByExt(String ext){
		String contentType = (String)typeMap.get(ext.toLowerCase());
		return (null == contentType) ? (String)typeMap.get("") : contentType;
	}
	
	private void putType(){
		for(int i = 0;i < TYPE.length;i++){
			// HashMap.put overwrites, so if a key appears twice the later row wins.
			typeMap.put(TYPE[i][0],TYPE[i][1]);
		}
	}

}
