package com.tormeren.parse;

import com.tormeren.data.Iterator;
import com.tormeren.data.largevotable.ColumnIndex;
import com.tormeren.data.largevotable.Element;
import com.tormeren.data.largevotable.IndexData;
import com.tormeren.data.largevotable.RowData;
import com.tormeren.data.largevotable.RowElement;
import com.tormeren.data.largevotable.RowOffset;
import com.tormeren.data.largevotable.VOTableTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import voi.vowrite.VOTableField;
import voi.vowrite.VOTableValues;

/**
 * Buffers parsed values per column in RowData blocks and writes each block to that column's .tmp
 * file. When a bucket is complete, or the last row is reached, the temp content is gzip-compressed
 * and appended to the column's row file.
 */
public class RowDataHandler {
	
	/** The tables data elements are created here and written to the tmp file */
	private RowData[] _rowDataList;
	/**
	 * Rows counted in the current bucket. writeData flushes when this is a multiple of the
	 * per-column block size and starts a new bucket at a multiple of the bucket size.
	 */
	private int _blockRowCount;
	/**
	 * Blocks already written to the temp file in the current bucket. Zero means the temp file
	 * holds no earlier block to extend.
	 */
	private int _blockCount;
	/**
	 * Index of the current bucket. It selects the RowOffset entry in each column's row info.
	 */
	private int _finalBlockCount;
	
	/** Parse state shared with the handler */
	private ParseInfo _parseInfo;

	public RowDataHandler(ParseInfo parseInfo) {
		_parseInfo = parseInfo;
	}
	
	public void createRowData(String data) throws Exception, OutOfMemoryError {
		try {
			RowElement rowElement = new RowElement();

			// The result is ignored. Missing, null-marked and unparsable values are all stored as
			// a null element value.
			setValue(data, rowElement);
			// The element goes to the column currently being parsed, so the parse state must have
			// its column number set before this call.
			_rowDataList[_parseInfo.getNumericColumnNumber()].addElement(rowElement);
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw new Exception("Failed to write row data element. \n" + e.getMessage());
		}
	}
	
	/** 
	 * Initialize row data blocks for each column. 
	 * Sets the number of elements in each column based on 
	 * the row bucket size in the index data.
	 */
	void initializeRowData() throws Exception, OutOfMemoryError {
		try {
			int columnCount = getIndexData().getColumnCount();
			_rowDataList = new RowData[columnCount];
			
			for (int i = 0; i < columnCount; i++) {
				// Integer division gives the rows each column block holds. For example, a bucket
				// size of 1000 with 4 columns gives 250. Column count blocks of that size make up
				// one bucket.
				_rowDataList[i] = new RowData(getIndexData().getRowBucketSize() / columnCount);
			}
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw new Exception("Failed to initialize row data blocks.\n" + e.getMessage());
		}
	}
	
	VOTableTable getTable() throws Exception {
		try {
			return _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber());
		} catch (Exception e) {
			throw new Exception("Failed to get Table instance. \n" + e.getMessage());
		}
	}
	
	IndexData getIndexData() throws Exception {
		try {
			return _parseInfo.getVOTable().getResource(_parseInfo.getResourceNumber()).getTable(_parseInfo.getTableNumber()).getIndexData();
		} catch (Exception e) {
			throw new Exception("Failed to get IndexData. \n" + e.getMessage());
		}
	}
	
	ColumnIndex getColumnIndex(int columnNumber) throws Exception {
		try {
			return getIndexData().getColumnIndex(columnNumber);
		} catch (Exception e) {
			throw new Exception("Failed to get ColumnIndex. \n" + e.getMessage());
		}
	}
	
	/**
	 * Read the column data type to determine how to cast 
	 * the string to the proper child instance of Object
	 * in the element instance.
	 * @param data Object 
	 * @param element child instance of Data Object
	 */
	private boolean setValue(String data, Element element) throws Exception, OutOfMemoryError {
		try {
			
			// Null or empty string check
			if(data == null) {
				element.setValue(null);
				return false;
			}
			// An empty string is treated like a missing value and never reaches the numeric
			// parsers.
			if (data.length() == 0) {
				element.setValue(null);
				return false;
			}
			
			/** 
			 * Get the NULL value set on the FIELD tag. 
			 * If there is a null value set and if that equals the data, then there is no value set for that 
			 * element. */
			boolean isNull = false;
			VOTableField field = getTable().getField(_parseInfo.getNumericColumnNumber());
			
			/** Only check for the null value if values exist. */
			if ( field.getNumOfValues() != 0 ) {
				for (int i = 0; i < field.getNumOfValues(); i++) {
					VOTableValues values = field.getValues(i);
					String str = data.toString();
					if (values.getNull() == null) { continue; } else {
						isNull = str.equals(values.getNull());
						if (isNull) {
							element.setValue(null);
							return false;
						}
					}
				}
			}
			
			/** Read in from the Table instance. Find the datatype at this columns index */
			String columnDatatype = getTable().getField(_parseInfo.getNumericColumnNumber()).getDataType().trim();
			
			/** 
			 * unsigned byte = 8-bit unsigned integer; range: 0 to 255
			 * A Short object is used to contain the data and to obtain a signed short integer value */
			if (columnDatatype.equals("unsignedByte")) {
				// Values 0 to 255 fit in a Short but would overflow a Byte. writeOneToTemp writes
				// this type as a two-byte short to match.
				element.setValue(new Short(data));
			} 
			
			/** byte = 8-bit integer; range: -128 to 127 */
			else if (columnDatatype.equals("byte")) {
				element.setValue(new Byte(data));
			}
			
			/** short = 16-bit integer; range: -32768 to 32767 */
			else if (columnDatatype.equals("short")) {
				element.setValue(new Short(data));
			} 
			
			/** int = 32-bit integer; range: -2147483648 to 2147483647 */
			else if (columnDatatype.equals("int")) {
				element.setValue(new Integer(data));
			} 
			
			/** float = 32-bit floating point number; approximately 7 decimal places */
			else if (columnDatatype.equals("float")) {
				element.setValue(new Float(data));
			} 
			
			/** double = 64-bit floating point number; approximately 15 decimal places */
			else if (columnDatatype.equals("double")) {
				element.setValue(new Double(data));
			} 
			
			/** long = 64-bit integer */
			else if (columnDatatype.equals("long")) {
				element.setValue(new Long(data));
			} 
			
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			// A parse failure such as a NumberFormatException stores null. The method still
			// returns true, unlike the null paths above.
			try {
				
				/** If a problem exists, set the value to null */
				element.setValue(null);
			} catch (Exception e1) {
				throw new Exception("Can't set element value.\n" + e1.getMessage());
			}
		}
		return true;
	}
	
	/**
	 * Increment the block row count
	 */
	public void incrementBlockRowCount() {
		_blockRowCount++;
	}
	
	/**
	 * Increment the block count
	 */
	public void incrementBlockCount() {
		_blockCount++;
	}
	
	/**
	 * Increment the final block count
	 */
	public void incrementFinalBlockCount() {
		_finalBlockCount++;
	}
	
	/**
	 * Reset the block row count
	 */
	public void resetBlockRowCount() {
		_blockRowCount = 0;
	}
	
	/**
	 * Reset the block count
	 */
	public void resetBlockCount() {
		_blockCount = 0;
	}
	
	/**
	 * Reset the final block count
	 */
	public void resetFinalBlockCount() {
		_finalBlockCount = 0;
	}
	
	/** 
	 * Execute the writing of the row data blocks for a table.
	 * Use the bucket size from the IndexData to determine the
	 * size of each column during the write. 
	 */
	public void writeData() throws Exception {
		try {
			// With bucket size 1000 and 4 columns, this writes every 250 rows and always on the
			// table's last row. The buffers are then replaced, so they must be written first.
			if ( (_blockRowCount % (getIndexData().getRowBucketSize() / getIndexData().getColumnCount()) == 0) || _parseInfo.getRowNumber() == getTable().getTotalRowCount()) {
				writeToTemp();
				initializeRowData();
				incrementBlockCount();
			} 
			
			/** If all the row data block buckets are full, start a new final block */
			if ( (_blockRowCount % getIndexData().getRowBucketSize()) == 0 ) {
				initializeRowData();
				resetBlockRowCount();
				resetBlockCount();
				incrementFinalBlockCount();
			}
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/** 
	 * Write the current block of each column to its temp file.
	 */
	void writeToTemp() throws Exception, OutOfMemoryError {
		try {
			int columnCount = getIndexData().getColumnCount();
			for(int i = 0; i < columnCount; i++) {
				writeOneToTemp(i);
			}
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Write a single column of data to a temp file 
	 * and then compress and copy if the block
	 * is full or this is the last record to write.
	 * @param columnNumber
	 */
	private void writeOneToTemp(int columnNumber) throws Exception, OutOfMemoryError {
		try {
			/** 
			 * Create a Vector for the null values
			 * the row data to write 
			 * and the RowOffset 
			 */
			Vector nullVector = new Vector();
			RowData rowData = _rowDataList[columnNumber];
			// The offsets for the current bucket are updated in place below and read back on the
			// next block and the next bucket.
			RowOffset rowOffset = getColumnIndex(columnNumber).getRowInfo().getRowOffset(_finalBlockCount);
			
			/** Retrieve the file name from the index data. Add the table path */
			
			String[] rowTempFileName = getColumnIndex(columnNumber).getRowInfo().getFileName().split(".cfo");
			String tempfileName = _parseInfo.getTotalFileName(rowTempFileName[0] + ".tmp");
			
			/** Open a temporary file for writing the data */
			RandomAccessFile randomFile = new RandomAccessFile(tempfileName, "rw");
			
			/* If there is already data in the tmp file */
			if (_blockCount != 0 && rowOffset.getNullOffset() < rowOffset.getSize()) {
				byte[] byteArray = new byte[rowOffset.getSize() - rowOffset.getNullOffset()];
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
				
				/* Seek to the null list offset and read the Null value Vector */
				randomFile.seek(rowOffset.getNullOffset());
				randomFile.readFully(byteArray);
				DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
				
				// Each null entry is a four-byte int row index.
				while (dataInputStream.available() > 0) {
					int nullIndex = dataInputStream.readInt();
					nullVector.add(new Integer(nullIndex));
				}
				
				/** Close the input streams */
				byteArrayInputStream.close();
				dataInputStream.close();
			}
			
			/** Create the byte output stream and the data output stream*/
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteOutputStream);
			
			/** Retrieve the RowData and then create an iterator */
			Iterator iterator = rowData.iterator();
			// This datatype must name the same type used in setValue, or the casts below fail.
			String dataType = _parseInfo.getVOTable().getLResource(_parseInfo.getResourceNumber()).getLTable(_parseInfo.getTableNumber()).getColumnDataType(columnNumber);
			
			/** Determine the row count of the column matrix */
			
			int rowCount = (_blockCount * (getIndexData().getRowBucketSize() / getIndexData().getColumnCount())); 
			while (iterator.hasMore()) {
				Element element = (Element) iterator.getNext();
				
				Object value = element.getValue();
				
				/** If the value is null, add the row count to the null vector */
				if (value == null) {
					// Null rows write no value bytes. Values are packed, and only the null list
					// tells which rows are missing.
					nullVector.add(new Integer(rowCount));
				} 
				
				/** 
				 * unsignedByte 	
				 *		8-bit unsigned integer; range: 0 to 255 
				 */
				else if (dataType.equals("unsignedByte")) {
					dataOutputStream.writeShort(((Short)value).shortValue());
				} 
				
				/** byte 	
				 * 		8-bit integer; range: -128 to 127 
				 */
				else if (dataType.equals("byte")) {
					dataOutputStream.writeByte(((Byte)value).byteValue());
				} 
				
				/** short 	
				 * 		16-bit integer; range: -32768 to 32767 
				 */
				else if (dataType.equals("short")) {
					dataOutputStream.writeShort(((Short)value).shortValue());
				} 
				
				/** int 	
				 *		32-bit integer; range: -2147483648 to 2147483647 
				 */
				else if (dataType.equals("int")) {
					dataOutputStream.writeInt(((Integer)value).intValue());
				} 
				
				/** float 	
				 *		32-bit floating point number; approximately 7 decimal places 
				 */
				else if (dataType.equals("float")) {
					dataOutputStream.writeFloat(((Float)value).floatValue());
				} 
				
				/** double
				 *		64-bit floating point number; approximately 15 decimal places 
				 */
				else if (dataType.equals("double")) {
					dataOutputStream.writeDouble(((Double)value).doubleValue());
				} 
				
				/** long
				 *		64-bit integer 
				 */
				else if (dataType.equals("long")) {
					dataOutputStream.writeLong(((Long)value).longValue());
				}
				
				/** Increment the row count */
				rowCount++;
			}
			
			/** Flush the data streams */
			dataOutputStream.flush();
			byteOutputStream.flush();
			
			/** 
			 * Seek the position where we will write this data to 
			 * if block count is not zero: null offset 
			 * if block count is zero && final block count is not 0 : start offset 
			 * otherwise: the start of the file 
			 */
			if (_blockCount != 0) {
				randomFile.seek(rowOffset.getNullOffset());
			} else if (_finalBlockCount != 0) {
				randomFile.seek(rowOffset.getStartOffset());
			} else {
				randomFile.seek(0);
			}
			
			/** Close the ByteArrayOutputStream and the DataOutputStream */
			byteOutputStream.close();
			dataOutputStream.close();
			
			/** Convert the stream to a byte[] then write the archive */
			byte[] bytesRowData = byteOutputStream.toByteArray();
			randomFile.write(bytesRowData);
						
			/** Set the next available offset for null vector */
			if (_blockCount != 0) {
				// The null offset is the total length of value bytes written for this bucket, so
				// it also marks where the nulls begin.
				rowOffset.setNullOffset(rowOffset.getNullOffset() + bytesRowData.length);
			} else {
				rowOffset.setNullOffset(bytesRowData.length);
			}
										
			/** Write the null values to the temporary file. */
			ByteArrayOutputStream nullByteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream nullDataOutputStream = new DataOutputStream(nullByteArrayOutputStream);
			
			for (java.util.Iterator iter = nullVector.iterator(); iter.hasNext();) {
				Integer nullValueIndex = (Integer)iter.next();
				nullDataOutputStream.writeInt(nullValueIndex.intValue());
			}
			
			/** Flush and close the byte output and data output streams */
			nullDataOutputStream.flush();
			nullByteArrayOutputStream.flush();
			nullByteArrayOutputStream.close();
			nullDataOutputStream.close();
			
			/** Convert the stream to a byte[] then write the archive */
			bytesRowData = nullByteArrayOutputStream.toByteArray();
			randomFile.seek(rowOffset.getStartOffset() + rowOffset.getNullOffset());
			randomFile.write(bytesRowData);
			
			/** Set size offset = null offset + (new) nulls size */
			rowOffset.setSize(rowOffset.getNullOffset() + bytesRowData.length);
			
			/** Close the temp file */
			randomFile.close();
			
			/** If the block count is one less than the count of columns, or this is the last row, write the column block to the file */
			if (_blockCount == (getIndexData().getColumnCount() - 1) || _parseInfo.getRowNumber() == getTable().getTotalRowCount()) {
				int compressedBlockSize = writeToFinal(columnNumber);
				
				/** If we aren't in the first block, we should use the previous blocks size to set the new offset. */
				if (_finalBlockCount != 0) {
					/** Get the previous RowOffset values and ...
					 * Increment the startOffset 
					 * offset = prev_size + prev_offset */
					RowOffset prevRowOffset = getColumnIndex(columnNumber).getRowInfo().getRowOffset(_finalBlockCount-1);
					rowOffset.setStartOffset(prevRowOffset.getStartOffset() + prevRowOffset.getCompressedSize());
				}
				
				/** Set the new compressed size now */
				rowOffset.setCompressedSize(compressedBlockSize);
				/** Delete the previous temp file */
				deleteTempFile(columnNumber);
				// No fresh temp file is created after the last bucket.
				if (_finalBlockCount != (getIndexData().getRowBucketCount() - 1) ) {
					createTempFile(columnNumber);
				}
			}
			
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw new Exception("Failed to write row data block.\n" + e.getMessage());
		}
	}
	
	/**
	 * Read in the block from the temp file, compress it and
	 * append it to the end of the final data file. 
	 * @param columnNumber
	 * @return the size of the compressed block
	 */
	private int writeToFinal(int columnNumber) throws Exception, OutOfMemoryError {
		try {
			/** Get the final data file name and open the final data file for writing */
			String rowFileName = _parseInfo.getTotalFileName(getColumnIndex(columnNumber).getRowInfo().getFileName());
			// The file is opened in append mode, so each compressed bucket follows the previous
			// one. createRowFiles must have emptied it first.
			FileOutputStream rowFileOutputStream = new FileOutputStream(rowFileName, true);
			
			/** Retrieve the file name from the index data. Add the table path */
			String[] rowTempFileName = getColumnIndex(columnNumber).getRowInfo().getFileName().split(".cfo");
			String tempfileName = rowTempFileName[0] + ".tmp";
			
			/** Open the temp file for reading */
			RandomAccessFile file = new RandomAccessFile(_parseInfo.getTotalFileName(tempfileName), "r");
			
			/** Get the row offset for the column at the current column offset */
			RowOffset rowOffset = getColumnIndex(columnNumber).getRowInfo().getRowOffset(_finalBlockCount);
			byte[] byteRangeData = new byte[rowOffset.getSize()];
			// The bytes are read from the start of the temp file, which is recreated empty for
			// every bucket.
			file.readFully(byteRangeData);
			
			/** 
			 * Set up the ByteArrayOutputStream 
			 * Set up the GZIPOutputstream
			 * Write the compressed byte range data
			 * Toggle the stream to off with finish() 
			 */
			ByteArrayOutputStream zipByteOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream zipOutputStream = new GZIPOutputStream(zipByteOutputStream);
			
			zipOutputStream.write(byteRangeData, 0, byteRangeData.length);
			// finish writes the gzip trailer without closing the buffer, so each bucket is a
			// standalone gzip member.
			zipOutputStream.finish();
			
			/** Close the ByteArrayOutputStream */
			zipByteOutputStream.close();
			zipByteOutputStream.close();
			
			/** Write the new compressed block to the final file. */
			rowFileOutputStream.write(zipByteOutputStream.toByteArray());
			// This length becomes the bucket's compressed size and determines the next bucket's
			// start offset.
			int compressedBlockSize = zipByteOutputStream.toByteArray().length;
			
			/** Close the streams on the row file & temp files */
			rowFileOutputStream.close();
			file.close();
			
			return compressedBlockSize;
			
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw new Exception("Failed to write row data block to row file.\n" + e.getMessage());
		}
	}
	
	/** 
	 * Write each column's block to its row file. 
	 */
	private void write() throws Exception, OutOfMemoryError {
		try {
			int columnCount = getIndexData().getColumnCount();
			for(int i = 0; i < columnCount; i++) {
				writeOne(i);
			}
		} catch (OutOfMemoryError oom) {
			throw oom;
		} catch (Exception e) {
			throw new Exception("Failed to write row data block to row file.\n" + e.getMessage());
		}
	}
	
	private void writeOne(int columnNumber) throws Exception, OutOfMemoryError {
		
	}
	
	/**
	 * This must run before the first writeData. It leaves every row file and temp file empty, so
	 * appends and offsets start at zero.
	 */
	public void createRowFiles() throws Exception {
		int columnCount = getIndexData().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String file = _parseInfo.getTotalFileName(getColumnIndex(i).getRowInfo().getFileName());
			File rowFile = new File(file);
			if (rowFile.exists()) { rowFile.delete(); }
			rowFile.createNewFile();
			
			/** Create a temp file for each column */
			String[] rowTempFileName = getColumnIndex(i).getRowInfo().getFileName().split(".cfo");
			String tempfileName = rowTempFileName[0] + ".tmp";
			File rowTempFile = new File(_parseInfo.getTotalFileName(tempfileName));
			if (rowTempFile.exists()) { rowTempFile.delete(); }
			rowTempFile.createNewFile();
		}
	}
	
	/** Deletes the temp file for a single column */
	private void deleteTempFile(int columnNumber) throws Exception {
		String[] rowTempFileName = getColumnIndex(columnNumber).getRowInfo().getFileName().split(".cfo");
		String tempfileName = rowTempFileName[0] + ".tmp";
		File rowTempFile = new File(_parseInfo.getTotalFileName(tempfileName));
		if (rowTempFile.exists()) { rowTempFile.delete(); }
	}
	
	/** Creates a new temp file for a single column */
	private void createTempFile(int columnNumber) throws Exception {
		String[] rowTempFileNameCol = getColumnIndex(columnNumber).getRowInfo().getFileName().split(".cfo");
		String tempfileName = rowTempFileNameCol[0] + ".tmp";
		File rowTempFile = new File(_parseInfo.getTotalFileName(tempfileName));
		if (rowTempFile.exists()) { rowTempFile.delete(); }
		rowTempFile.createNewFile();
	}
	
	/** Deletes the temp row files of every column */
	public void deleteTempRowFiles() throws Exception {
		int columnCount = getIndexData().getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String[] rowTempFileName = getColumnIndex(i).getRowInfo().getFileName().split(".cfo");
			String tempfileName = rowTempFileName[0] + ".tmp";
			File rowTempFile = new File(_parseInfo.getTotalFileName(tempfileName));
			if (rowTempFile.exists()) { rowTempFile.delete(); }
		}
	}
	
}
