package com.zennotec.devicehost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device library: the native device host that reports the removable media (CD and
 * USB disks) of the machine, which these machines lack. The media are the folders under the
 * directory named by the system property devicehost.media, one folder per disk: a CD when its name
 * starts with "cd", a USB (flash) disk otherwise. devicehost.types lists the kinds of drive the
 * machine has (default "CD,FLASH"); media of other kinds are not reported. open() fails, as loading
 * the library does where it is not installed, when devicehost.media is not set.
 */
public class DeviceHost {
	public static final String CD = "CD";
	public static final String FLASH = "FLASH";

	private final File dir;
	private final List<String> types;

	private DeviceHost(File dir, List<String> types) {
		this.dir = dir;
		this.types = types;
	}

	public static DeviceHost open() {
		String dir = System.getProperty("devicehost.media");
		if (dir == null) {
			throw new UnsatisfiedLinkError("device host not installed (devicehost.media not set)");
		}
		return new DeviceHost(new File(dir), Arrays.asList(System.getProperty("devicehost.types", CD + "," + FLASH).split(",")));
	}

	public boolean supports(String type) {
		return types.contains(type);
	}

	/** The media present: {root, type}, ordered by root. */
	public List<String[]> media() {
		List<String[]> list = new ArrayList<String[]>();
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				String type = f.getName().toLowerCase().startsWith("cd") ? CD : FLASH;
				if (f.isDirectory() && supports(type)) {
					list.add(new String[] { f.getAbsolutePath(), type });
				}
			}
		}
		return list;
	}
}
