/*
 * Writes, lists, moves, checks and receives packages: zip files holding a JSON header and an
 * optional data entry, each beside a .md5 file. Writing and moving both go through a .tmp name
 * renamed last, with the .md5 placed before that rename, so list() sees only finished packages.
 * receiveAll uses the rest: it lists packages oldest first, checks the MD5, reads header and data,
 * hands them to the task manager and deletes the package.
 */
package com.zennotec.transferplatform.offline;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformUtils;
import com.zennotec.summer.component.dataexchange.core.util.MD5;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * 数据包(离线传输和FTP传输): &lt;名称&gt;.zip 中的 header(数据头, JSON) 与 data(数据文件, 没有数据时无此项),
 * 旁边的 &lt;名称&gt;.zip.md5 为数据包的MD5. 数据包先写入临时文件再改名, 其MD5先于数据包就位,
 * 所以目录中的数据包都是完整的.
 */
public class OffLinePackage {
	public static final String SUFFIX = ".zip";

	/**
	 * 在目录 dir 中写出数据包 name
	 */
	public static File write(File dir, String name, JSONObject header, File data) throws Exception {
		dir.mkdirs();
		// The temporary name does not end in .zip, so list() skips it while it is written.
		File tmp = new File(dir, name + ".tmp");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp));
		try {
			out.putNextEntry(new ZipEntry("header"));
			out.write(header.toString().getBytes("UTF-8"));
			if (data != null) {
				out.putNextEntry(new ZipEntry("data"));
				InputStream in = new FileInputStream(data);
				try {
					IOUtils.copy(in, out);
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		File pkg = new File(dir, name + SUFFIX);
		// The checksum of the temporary file is stored under the final name; the rename keeps the
		// content, so it still matches.
		FileUtils.writeStringToFile(md5File(pkg), md5(tmp), "UTF-8");
		rename(tmp, pkg);
		return pkg;
	}

	/**
	 * 目录中的数据包, 先写出的在前
	 */
	public static List<File> list(File dir) {
		File[] files = dir.listFiles();
		List<File> list = new ArrayList<File>();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().endsWith(SUFFIX)) {
				list.add(files[i]);
			}
		}
		Collections.sort(list, new Comparator<File>() {
			public int compare(File a, File b) {
				// Oldest modification time first, name as the tie-break, so equal times give the
				// same order on every scan.
				int c = Long.valueOf(a.lastModified()).compareTo(b.lastModified());
				return c != 0 ? c : a.getName().compareTo(b.getName());
			}
		});
		return list;
	}

	public static File md5File(File pkg) {
		return new File(pkg.getPath() + ".md5");
	}

	public static String md5(File file) throws Exception {
		return new MD5().getFileMD5String(file.getPath());
	}

	/**
	 * 数据包及其MD5所占的字节数
	 */
	public static long size(File pkg) {
		// Counts the .md5 too, since move() carries it along; a missing .md5 adds 0.
		return pkg.length() + md5File(pkg).length();
	}

	/**
	 * 把数据包(及其MD5)移到目录 dir
	 */
	public static void move(File pkg, File dir) throws Exception {
		dir.mkdirs();
		File md5 = md5File(pkg);
		File target = new File(dir, pkg.getName());
		// A package without an MD5 moves alone, and only then may an older .md5 remain at the
		// target.
		if (md5.isFile()) {
			FileUtils.deleteQuietly(md5File(target));
			FileUtils.moveFile(md5, md5File(target));
		}
		File tmp = new File(dir, pkg.getName() + ".tmp");
		// FileUtils.moveFile refuses an existing destination, so any leftover .tmp is removed
		// first.
		FileUtils.deleteQuietly(tmp);
		FileUtils.moveFile(pkg, tmp);
		rename(tmp, target);
	}

	private static void rename(File tmp, File target) throws Exception {
		// File.renameTo only answers true or false, so a failure becomes an IOException here.
		FileUtils.deleteQuietly(target);
		if (!tmp.renameTo(target)) {
			throw new IOException("Can not rename " + tmp + " to " + target);
		}
	}

	/**
	 * 读出数据包的数据头; 数据写入文件 data(数据包中没有数据时不写)
	 */
	public static JSONObject read(File pkg, File data) throws Exception {
		JSONObject header = null;
		ZipInputStream in = new ZipInputStream(new FileInputStream(pkg));
		try {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				if ("header".equals(e.getName())) {
					header = JSONObject.fromObject(IOUtils.toString(in, "UTF-8"));
				} else if ("data".equals(e.getName())) {
					// The data file is created only when a data entry exists; callers test
					// data.isFile() to tell no data apart from empty data.
					OutputStream out = new FileOutputStream(data);
					try {
						IOUtils.copy(in, out);
					} finally {
						out.close();
					}
				}
			}
		} finally {
			in.close();
		}
		if (header == null) {
			throw new IOException("No header in " + pkg);
		}
		return header;
	}

	/**
	 * 把目录中的数据包依次交给任务管理器, 如同数据经网络到达, 然后删去; MD5不符的数据包, 以及没有MD5的数据包
	 * (除非 ignoreNoMd5)留在目录中. 错误码和不接收的原因记入日志.
	 */
	public static void receiveAll(PlatformContext context, File dir, boolean ignoreNoMd5) {
		Logger log = context.logConfig().getTransferLog();
		for (File pkg : list(dir)) {
			// A fresh scratch file per package; its .tmp name keeps it out of list(), and the
			// finally removes it in every case.
			File data = new File(dir, PlatformUtils.uuid() + ".tmp");
			try {
				File md5 = md5File(pkg);
				// With an .md5 present, the package's checksum must equal its trimmed content,
				// case ignored; without one the package passes only when ignoreNoMd5 is set.
				if (md5.isFile() ? !md5(pkg).equalsIgnoreCase(FileUtils.readFileToString(md5, "UTF-8").trim()) : !ignoreNoMd5) {
					log.warn("Package " + pkg + " refused: " + (md5.isFile() ? "MD5 does not match" : "no MD5"));
					continue;
				}
				// A code other than success is only logged and the package is still deleted; a
				// thrown exception leaves it for the next scan.
				int code = context.getTaskCenter().getTaskManager().arrived(read(pkg, data), data.isFile() ? data : null);
				if (code != TransferErrorCode.SUCCESS) {
					log.warn("Package " + pkg + ": " + TransferErrorCode.getErrInfo(code));
				}
				delete(pkg);
			} catch (Exception e) {
				log.warn("Package " + pkg + " can not be received: " + e);
			} finally {
				FileUtils.deleteQuietly(data);
			}
		}
	}

	public static void delete(File pkg) {
		FileUtils.deleteQuietly(md5File(pkg));
		FileUtils.deleteQuietly(pkg);
	}
}
