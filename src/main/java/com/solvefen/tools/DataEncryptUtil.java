/*
 * Base64 helpers for the package file format. encryptBASE64 writes 76-character lines that each
 * end in a newline. decryptBASE64 decodes newline-separated text line by line, so several encoded
 * blocks written one after another decode back into one byte stream.
 */
package com.solvefen.tools;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/**
 * @FunctionName DataEncryptUtil
 * @description  数据加密方法
 */
public class DataEncryptUtil {
		
	 /**
     * BASE64解密
     * key 可以是几段编码连在一起(每段有自己的 = 填充), 所以逐行解码
     * 
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] decryptBASE64(String key) throws Exception {  
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Base64.Decoder decoder = Base64.getMimeDecoder();
        // Each line is decoded on its own, so a block's trailing '=' padding ends the text that
        // one decode call sees. A full 76-character line holds 57 bytes and has no padding.
        for (String line : key.split("\n")) {
            out.write(decoder.decode(line));
        }
        return out.toByteArray();
    }  
  
    /**
     * BASE64加密  
     * 每行 76 个字符, 每行(包括最后一行)以换行结束
     * 
     * @param key
     * @return
     * @throws Exception
     */
    public static String encryptBASE64(byte[] key) throws Exception {  
        String code = Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(key);
        // Empty input stays empty. Otherwise a newline is added, so 3 bytes become four characters
        // plus a newline, and the next block starts on a fresh line.
        return code.isEmpty() ? code : code + "\n";
    }  
  
    public static void main(String[] args) {  
        String inputStr = "简单加密";  
        System.err.println("原文:\n" + inputStr);  
  
        byte[] inputData = inputStr.getBytes();  
        try {
			String code = DataEncryptUtil.encryptBASE64(inputData);
			 
			System.err.println("BASE64加密后:\n" + code);  
			byte[] output = DataEncryptUtil.decryptBASE64(code);  
			String outputStr = new String(output);  
			  
			System.err.println("BASE64解密后:\n" + outputStr); 
			
			System.err.println("验证base64加密解密一致性"+ inputStr.equals(outputStr));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
       
    }
}
