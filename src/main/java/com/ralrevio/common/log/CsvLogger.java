/*
 * Writes CSV files one row at a time. Builder collects column keys, opens the file (plain, or
 * gzip-compressed) and writes the header row. The returned logger then fills cells by column key
 * with setCell and emits them with newLine, which also clears the row for the next record. Cells
 * not set since the last newLine are written empty. Calls to close must come last, and IO errors
 * raised by newLine and close are printed rather than thrown.
 */
package com.ralrevio.common.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public 
class CsvLogger {
	
	private final Writer writer;
	
	private final List<Object> columnHeaders;
	
	/**
	 * Holds one string per column, in header order. The constructor fills it with empty strings so
	 * setCell can use set at any index it finds.
	 */
	private final List<Object> cellValues = new ArrayList<Object>();

	private CsvLogger(Writer writer, List<Object> columnHeaders) {
		this.writer = writer;
		this.columnHeaders = columnHeaders;
		for (int i = 0, j = columnHeaders.size(); i < j; i++) {
			cellValues.add("");
		}
	}
	
	private void resetValues() {
		for (int i = 0, j = cellValues.size(); i < j; i++) {
			cellValues.set(i, "");
		}
	}
	
	/**
	 * Every value, including the last, is followed by a comma, so headers "a","b" give "a,b,\n". A
	 * null element throws NullPointerException from toString.
	 */
	public static void writeCsvLine(Writer writer, List<Object> values) throws IOException {
		for (Object value : values) {
			writer.write(value.toString());
			writer.write(",");
		}
		writer.write("\n");
	}
	
	public void close() {
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void newLine() {
		try {
			writeCsvLine(writer, cellValues);
		} catch (IOException e) {
			e.printStackTrace();
		}
		resetValues();
	}

	/**
	 * Keys are matched with equals via indexOf, so the key must equal one given to addColumn. With
	 * duplicate keys only the first such column is set. A null value becomes an empty cell.
	 */
	public void setCell(Object columnHeader, Object value) {
		int index = columnHeaders.indexOf(columnHeader);
		if (index == -1) {
			throw new IllegalArgumentException("Column not found " + columnHeader);
		}
		String valueToWrite = (value != null) ? value.toString() : "";
		cellValues.set(index, valueToWrite);
	}
	
	public static class Builder {
		
		private final File file;
		private final boolean zip;
		private final List<Object> columnHeaders = new ArrayList<Object>();
		
		public Builder(File file, boolean zip) {
			this.file = file;
			this.zip = zip;
		}
		
		public Builder addColumn(Object column) {
			columnHeaders.add(column);
			return this;
		}
		
		public CsvLogger build() throws IOException {
			OutputStream os;
			if (zip) {
				// The gzip stream is written to the full path plus ".zip", so "out.csv" becomes
				// "out.csv.zip".
				File zipFile = new File(file.getAbsolutePath() + ".zip");
				FileOutputStream fos = new FileOutputStream(zipFile);
				try {
					os = new GZIPOutputStream(new BufferedOutputStream(fos));
				} catch (IOException e) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
					throw e;
				}
			} else {
				os = new FileOutputStream(file);
			}
			OutputStreamWriter writer = new OutputStreamWriter(os); 
			// If the header cannot be written, closing the writer also closes the underlying
			// streams before the exception is rethrown.
			try {
				writeCsvLine(writer, columnHeaders);
			} catch (IOException e) {
				try {
					writer.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
			return new CsvLogger(writer, columnHeaders);
		}
		
	}
	
}
