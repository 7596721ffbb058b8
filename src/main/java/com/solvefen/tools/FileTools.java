/*
 * Packs a list of files into one Base64 text file and unpacks such a file into a directory tree.
 * encodeFiles has encode build one binary record per file, then writes the version length, the
 * version and each record as separate Base64 blocks. decryptBASE64 joins these back into one byte
 * stream, which decode reads in the same order: the version length, the version, the file count,
 * and then each file's parent path, name and content, each preceded by a 4-byte little-endian
 * length. FileTools is a stateless singleton.
 */
package com.solvefen.tools;

import com.solvefen.decode.ui.DecodeUpdateFilePane;
import com.solvefen.model.FileMessage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class FileTools {
	private static final FileTools fileTools = new FileTools();
	public static FileTools getInstance() {
		return fileTools;
	}
	
	private FileTools() {
		
	}
	
	public void encodeFiles(List<File> files,String selectedPath,String path,String version)throws Exception {
		Vector<FileMessage> v = new Vector<>();
		try {
			encode(files, selectedPath, v);
		} catch (Exception e1) {
			e1.printStackTrace();
			//有文件读不了就不写包文件, 由调用者报告
			throw e1;
		}
		
		FileOutputStream os = new FileOutputStream(path);
		try {
			byte []versionBytes = version.getBytes();
			int versionSize = versionBytes.length;
			byte []versionBytesSize = intTo4Bytes(versionSize);
			
			// The version length goes first so decode can size its buffer: version "1.0" gives
			// {3,0,0,0}.
			String s = DataEncryptUtil.encryptBASE64(versionBytesSize);
			os.write(s.getBytes(), 0, s.getBytes().length);
			
			s = DataEncryptUtil.encryptBASE64(versionBytes);
			os.write(s.getBytes(), 0, s.getBytes().length);
			
			// The first element of v is the count record, so the count follows the version, as
			// decode expects.
			for (FileMessage fileMessage : v) {
				byte[] b = fileMessage.getBytes();
				s = DataEncryptUtil.encryptBASE64(b);
				os.write(s.getBytes(), 0, s.getBytes().length);
			}
		} finally {
			os.close();
		}
		
	}
	
	/**
	 * Reads the whole package, decodes its Base64 text and unpacks it under outputPath; frame is
	 * given the version. Exceptions are printed and rethrown.
	 */
	public void decodeFiles(String outputPath,String fileName,DecodeUpdateFilePane frame) throws Exception {
		try {
			File file = new File(fileName);
			FileInputStream isr = new FileInputStream(file);
			int filesize = isr.available();
			System.out.println("*****fileSize = "+filesize);
			byte[] data = new byte[filesize];
			isr.read(data);
			isr.close();
			byte[] output = DataEncryptUtil.decryptBASE64(new String(data));
			decode(output,outputPath, file,frame);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
	}
	
	//缺点:在遍历此路径下目录的所有文件时，不会过滤掉一些无用文件
	private void encode(List<File> files, String selectedPath, Vector<FileMessage> v) throws Exception {
		//文件总个数
		FileMessage fileCount = new FileMessage();
		// The count record is added first with the list size, which may include directories; its
		// bytes are replaced after the loop.
		byte[]b1 = intTo4Bytes(files.size());
		fileCount.setBytes(b1);
		fileCount.setSize(b1.length);
		v.add(fileCount);
		for (File file : files) {
			// Directories and other non-regular entries produce no record.
			if(!file.isFile()) {
				continue;
			}
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			
			//获取该文件的父目录全路径
			String parentFileName = "";
			
			File pfile = file.getParentFile();
			
			// Prepends each ancestor name until selectedPath is reached: selectedPath /a and file
			// /a/b/c/x.txt give /b/c, and a file directly in /a gives an empty string. If
			// selectedPath is never met, the walk goes up to the root.
			while(pfile != null) {
				if(selectedPath.equals(pfile.getPath())) {
					break;
				}else {
					parentFileName = File.separator+pfile.getName()+parentFileName;
				}
				pfile = pfile.getParentFile();
			}
			
			parentFileName = parentFileName.replace("\\", File.separator);
			
			byte[] fileParentPath = parentFileName.getBytes();
			int fileParentPathSize = fileParentPath.length;
			byte[] fileParentPathBytes = intTo4Bytes(fileParentPathSize);//父目录路径占用的字节大小(4位)
			
			byte[] namebytes = file.getName().getBytes();
			int fileNameSize = namebytes.length;
			byte[] fileNameSizeBytes = intTo4Bytes(fileNameSize);
			
			int fileSize = bis.available();
			byte[] size = intTo4Bytes(fileSize);
			byte []fileContent = new byte[fileSize];
			bis.read(fileContent);
			bis.close();
			
			int len = 0;
			// Three 4-byte length fields plus the three variable parts: parent /b (2 bytes), name
			// x.txt (5) and 10 content bytes give 12+2+5+10 = 29.
			int length = 
					fileParentPathBytes.length+
					fileNameSizeBytes.length+
					size.length+
					fileNameSize+
					fileParentPathSize+
					fileSize;
			
			byte[] buf = new byte[length];
			
			//存入文件的父路径的字节大小
			System.arraycopy(fileParentPathBytes, 0, buf, 0, fileParentPathBytes.length);
			len += fileParentPathBytes.length;
			
			//存入文件的父路径
			System.arraycopy(fileParentPath, 0, buf, len, fileParentPath.length);
			len += fileParentPath.length;
			
			//存入文件名称占用的字节大小
			System.arraycopy(fileNameSizeBytes, 0, buf, len, fileNameSizeBytes.length);
			len += fileNameSizeBytes.length;
			
			//存入文件名称
			System.arraycopy(namebytes, 0, buf, len, namebytes.length);
			len += namebytes.length;
			
			//存入文件占用的字节大小
			System.arraycopy(size, 0, buf, len, size.length);
			len += size.length;

			//存入文件内容
			System.arraycopy(fileContent, 0, buf, len, fileSize);
			
			
			FileMessage fileMessage = new FileMessage();
			fileMessage.setBytes(buf);
			fileMessage.setFileName(file.getName());
			fileMessage.setSize(length);
			
			v.add(fileMessage);
		}
		//文件总个数只算存入的文件, 跳过的目录不算
		fileCount.setBytes(intTo4Bytes(v.size() - 1));
	}
	
	/**
	 * length is the running read offset into buf. Each read advances it by exactly the bytes
	 * consumed, so any change to the record layout must be made in both encode and decode.
	 */
	private void decode(byte[] buf,String outputPath,File file,DecodeUpdateFilePane frame) throws IOException {
		int length = 0;
		
		File pfile = new File(outputPath);
		File baseDir = new File(pfile.getPath() + File.separator);

		//读取版本号占用的字节个数
		byte []versionLengthBytes = new byte[4]; 
	    System.arraycopy(buf, length, versionLengthBytes, 0, versionLengthBytes.length);
		int versionLength = byteToInt(versionLengthBytes);
		length += versionLengthBytes.length;
		
		//读取版本号.版本内容
		byte []versionBytes = new byte[versionLength]; 
		System.arraycopy(buf, length, versionBytes, 0, versionBytes.length);
		length += versionBytes.length;
		String version = new String(versionBytes);
		frame.setVersion(version);
		System.out.println(new String(versionBytes));
		
		byte[]fileCount = new byte[4];
		System.arraycopy(buf, length, fileCount, 0, fileCount.length);
		int size = byteToInt(fileCount);
		System.out.println(size);
		length += fileCount.length;
		
		// A skipped entry continues only after length has moved past its content, so the next
		// entry is still read from the right offset.
		for (int i = 0; i < size; i++) {
			//读取文件父路径占用的字节数
			byte[]fileParentPathBytesLength = new byte[4];
			System.arraycopy(buf, length, fileParentPathBytesLength, 0, fileParentPathBytesLength.length);
			int fileParentPathBytesSize = byteToInt(fileParentPathBytesLength);
			length += fileParentPathBytesLength.length;
			
			//读取文件父路径
			byte[]fileParentPathBytes = new byte[fileParentPathBytesSize];
			System.arraycopy(buf, length, fileParentPathBytes, 0, fileParentPathBytes.length);
			String fileParentPath = new String(fileParentPathBytes);
			length += fileParentPathBytes.length;
			
			//读取文件名称占用的字节数
			byte[] fileNameSizeBytes = new byte[4];
			System.arraycopy(buf, length, fileNameSizeBytes, 0, fileNameSizeBytes.length);
			int fileNameSize = byteToInt(fileNameSizeBytes);
			length += fileNameSizeBytes.length;
			
			//读取文件名
			byte[] fileNameBytes = new byte[fileNameSize];
			System.arraycopy(buf, length, fileNameBytes, 0, fileNameBytes.length);
			String fileName = new String(fileNameBytes);
			length += fileNameBytes.length;
			
			//读取文件占用的字节数
			byte []fileSizeBytes = new byte[4];
			System.arraycopy(buf, length, fileSizeBytes, 0, fileSizeBytes.length);
			int fileSize = byteToInt(fileSizeBytes);
			length += fileSizeBytes.length;
			
			//读取文件内容
			byte [] fileContent = new byte[fileSize];
			System.arraycopy(buf, length, fileContent, 0, fileContent.length);
			length += fileContent.length;
			
			//写文件
			FileOutputStream os = null;
			StringBuffer sb = new StringBuffer();
			sb.append(pfile);
			
			if(fileParentPath.equals("")) {
				//没有父路径
				sb.append(File.separator);
				sb.append(fileName);
			}else {
				//有父路径
				sb.append(fileParentPath);
				File pf = new File(sb.toString());
				// The directory is checked before mkdirs, so a parent path with .. cannot create
				// directories outside outputPath.
				if(!isWithin(baseDir, pf)) {
					continue;
				}
				if(!pf.exists()) {
					pf.mkdirs();
				}
				sb.append(File.separator);
				sb.append(fileName);
			}
			
			// This second check covers entries with no parent path and names containing separators
			// or ...
			if(!isWithin(baseDir, new File(sb.toString()))) {
				continue;
			}
			
			//写不成的文件结束解包, 由调用者报告
			try {
				os = new FileOutputStream(sb.toString());
				os.write(fileContent);
			} finally {
				if(os != null) {
					os.close();
				}
			}
		}
	}
	
	/**
	 * 将int转为长度为4的byte数组
	 * 
	 * @param n
	 * @return
	 */
	private byte[] intTo4Bytes(int n) {
		// Little-endian order: 258 becomes {2,1,0,0}. The casts keep only the low 8 bits, so -1
		// becomes four 0xff bytes and byteToInt returns -1.
		byte[] ab = new byte[4];

		//int 整形是4个字节32位:把整形的低八位读入数组的第一位，高八位读入数组的第四位
		
		ab[0] =  (byte) (0xff&n);
		ab[1] = (byte) ((0xff00&n) >> 8);
		ab[2] = (byte) ((0xff0000&n) >> 16);
		ab[3] = (byte) ((0xff000000&n) >> 24);
		
		return ab;
	}
	
	/**
	 * Compares canonical paths, which resolve .. and symbolic links. The base gets a trailing
	 * separator so /out2 does not count as inside /out, and the base itself counts as within. If a
	 * path cannot be resolved, the target is treated as outside.
	 */
	private boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			if(targetPath.equals(basePath)) {
				return true;
			}
			if(!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return targetPath.startsWith(basePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	//按低位在前的顺序将4个字节还原为int
	private int byteToInt(byte[]values) {
		// Masking each byte with 0xff stops a negative byte from sign-extending into higher bits;
		// {2,1,0,0} gives 258.
		return ((values[3] & 0xff) << 24) | ((values[2] & 0xff) << 16) | ((values[1] & 0xff) << 8)
				| (values[0] & 0xff);
	}
}
