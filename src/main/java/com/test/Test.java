/*
 * Passes zero-filled buffers to DataEncryptUtil's decryptBASE64 and encryptBASE64, splitting
 * 147,969,554 bytes into a 100,000,000-byte chunk and a 47,969,554-byte remainder, and prints any
 * exception.
 */
package com.test;

import com.solvefen.tools.DataEncryptUtil;

public class Test {

	public static void main(String[] args) {
		

		try {
			byte[] data = null;
			int size = 147969554;
			if(size>100000000){
				data = new byte[100000000];
				String so = new String(data);
				DataEncryptUtil.decryptBASE64(so);
				DataEncryptUtil.encryptBASE64(data);
			}
			data = new byte[size-100000000];
			String so = new String(data);
			DataEncryptUtil.decryptBASE64(so);
			DataEncryptUtil.encryptBASE64(data);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

}
