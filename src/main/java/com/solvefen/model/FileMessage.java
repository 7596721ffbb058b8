/*
 * Carries one packed entry's bytes, file name and size through setters, but only the bytes can be
 * read back.
 */
package com.solvefen.model;

/**
 * 打包时一个条目的字节内容及其名称和大小
 */
public class FileMessage {
	private byte[] bytes;
	private int size;
	private String fileName;

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
