/*
 * Command-line check of a certificate keystore: the first three arguments are the keystore path,
 * its password and a log file path. A timestamp and the paths are written to both the log file and
 * standard output, then CertificateUtil.checkServerCert runs. The success line is written only if
 * that call returns; any exception writes a failure line and the exception message instead.
 */
package com.zennotec.summer.component.dataexchange;

import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Date;

public class BuildCert {

	public static void main(String[] args) {
		
		// This is read before the try, so fewer than three arguments throw straight out of main
		// and nothing is logged.
		String logFile = args[2];
		BufferedWriter output = null;
		try {
			output = new BufferedWriter(new FileWriter(logFile));
			
			String keyStorePath = args[0];
			String keyStorePassWord = args[1];
			
			Date date = new Date();
			
			output.write(date.toString());
			System.out.println(date.toString());
			output.newLine();
			
			output.write("-log path:" + logFile);
			System.out.println("-log path:" + logFile);
			output.newLine();
			
			output.write("-keyStorePath path:" + keyStorePath);
			System.out.println("-keyStorePath path:" + keyStorePath);
			output.newLine();
			
			output.write("-start check....");
			System.out.println("-start check....");
			output.newLine();
			
			CertificateUtil.checkServerCert(keyStorePath, keyStorePassWord);
			output.write("-check sucessfull!");
			System.out.println("-check sucessfull!");
			output.newLine();
			
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
			// output is still null only when opening the log file failed, so in that case nothing
			// more is written.
			if (output != null) {
				try {
					output.write("-check failure!");
					System.out.println("-check failure!");
					output.newLine();
					
					output.write(e.getMessage());
					output.newLine();
				} catch (Exception er) {
					er.printStackTrace();
				}
				
				try {
					output.close();
				} catch (Exception outpute) {
					outpute.printStackTrace();
				}
			}
		}

	}

}
