package com.solvefen.tools;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * @FunctionName DataEncryptUtil
 * @description  数据加密方法
 */
public class DataEncryptUtil {
		
	 /**
     * BASE64解密
     * 
     * @param key
     * @return
     * @throws Exception
     */
    public static byte[] decryptBASE64(String key) throws Exception {  
        return (new BASE64Decoder()).decodeBuffer(key);  
    }  
  
    /**
     * BASE64加密  
     * 
     * @param key
     * @return
     * @throws Exception
     */
    public static String encryptBASE64(byte[] key) throws Exception {  
        return (new BASE64Encoder()).encodeBuffer(key);  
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
