/*
 * Reads one column's values from the compressed files that belong to a VOTable and turns them into
 * ElementLists. Both methods find the column's ColumnIndex through the resource, table and column
 * ids, and build the file name from DataContainer's path for the VOtable id. Each then seeks to a
 * stored offset, reads a gzip block of known compressed size and inflates it to its known
 * uncompressed size. Row blocks become RowData with null elements inserted at listed positions,
 * and range blocks become RangeData of value and offset pairs. Any failure is rethrown as a new
 * Exception whose message prefixes the cause's.
 */
package com.tormeren.data.largevotable;

import com.tormeren.data.Column;
import com.tormeren.data.DataContainer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

public class FetchFileData {

	/**
	 * rowOffsetIndex selects which RowOffset of the column's RowInfo to read. The inflated block
	 * holds packed values in bytes 0 to nullOffset minus one. From nullOffset up to size, it holds
	 * four-byte row positions whose value is null.
	 */
	public static ElementList loadRowData(VOTable votable, Column column, int rowOffsetIndex) throws Exception {
		RowData rowData = null;
		RandomAccessFile file = null;
		try {
			ColumnIndex columnIndex = votable.getResource(column.getResourceID()).getTable(column.getTableID())
					.getIndexData().getColumnIndex(column.getColumnID());

			String path = DataContainer.getFilePath(column.getVOtableID());

			RowInfo rowInfo = columnIndex.getRowInfo();
			String filename = path + rowInfo.getFileName();

			file = new RandomAccessFile(filename, "r");

			long startOffset = rowInfo.getRowOffset(rowOffsetIndex).getStartOffset();

			int nullOffset = rowInfo.getRowOffset(rowOffsetIndex).getNullOffset();
			int size = rowInfo.getRowOffset(rowOffsetIndex).getSize();
			int compressedSize = rowInfo.getRowOffset(rowOffsetIndex).getCompressedSize();

			// readFully throws EOFException if the file ends before compressedSize bytes are read,
			// and that is rewrapped below.
			byte[] compressedBytes = new byte[compressedSize];
			file.seek(startOffset);
			file.readFully(compressedBytes);

			ByteArrayInputStream zipBIAS = new ByteArrayInputStream(compressedBytes);
			GZIPInputStream zipIS = new GZIPInputStream(zipBIAS);
			byte[] originalBytes = new byte[size];

			// GZIPInputStream.read may return fewer bytes than asked, so reading repeats until the
			// buffer of the stored uncompressed size is full.
			int readCount = 0;
			while (readCount < originalBytes.length) {
				readCount += zipIS.read(originalBytes, readCount, originalBytes.length - readCount);
			}

			// Two views over the same inflated buffer are made: one over the null positions and
			// one over the values before nullOffset.
			ByteArrayInputStream nullByteInputStream = new ByteArrayInputStream(originalBytes, nullOffset, size
					- nullOffset);
			DataInputStream nullDataInputStream = new DataInputStream(nullByteInputStream);

			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(originalBytes, 0, nullOffset);
			DataInputStream dataInputStream = new DataInputStream(byteInputStream);

			rowData = new RowData(votable.getResource(column.getResourceID()).getTable(column.getTableID())
					.getIndexData().getRowBucketSize());

			// The declared type decides the width of each value: 1 byte for byte, 2 for short and
			// unsignedByte, 4 for int and float, and 8 for double and long.
			String dataType = (votable.getResource(column.getResourceID()).getTable(column.getTableID()))
					.getColumnDataType(column.getColumnID());
			// Merges values and nulls by row position. For each null index, values are read until
			// rowIndex reaches it, and then a null element is added. For example, null indices 1
			// and 3 with values a, b, c give a, null, b, null, c, where c comes from the loop
			// after the null list is used up.
			int rowIndex = 0;
			while (nullDataInputStream.available() > 0) {
				Object value = null;
				int nullIndex = nullDataInputStream.readInt();

				while (rowIndex != nullIndex) {

					if (dataInputStream.available() > 0) {
						// unsignedByte is stored widened to a two-byte short. A type not listed
						// here is rejected.
						if (dataType.equals("unsignedByte"))
							value = new Short(dataInputStream.readShort());
						else if (dataType.equals("byte"))
							value = new Byte(dataInputStream.readByte());
						else if (dataType.equals("short"))
							value = new Short(dataInputStream.readShort());
						else if (dataType.equals("int"))
							value = new Integer(dataInputStream.readInt());
						else if (dataType.equals("float"))
							value = new Float(dataInputStream.readFloat());
						else if (dataType.equals("double"))
							value = new Double(dataInputStream.readDouble());
						else if (dataType.equals("long"))
							value = new Long(dataInputStream.readLong());
						else
							throw new Exception("Unsupported data type: " + dataType);

						RowElement rowElement = new RowElement();
						rowElement.setValue(value);
						rowData.addElement(rowElement);
						rowIndex++;
					}
				}
				RowElement rowElement = new RowElement();
				rowElement.setValue(null);
				rowData.addElement(rowElement);
				rowIndex++;
			}
			nullByteInputStream.close();
			nullDataInputStream.close();

			// Values left after the last null position fill the remaining rows in order.
			while (dataInputStream.available() > 0) {
				Object value = null;
				if (dataType.equals("unsignedByte"))
					value = new Short(dataInputStream.readShort());
				else if (dataType.equals("byte"))
					value = new Byte(dataInputStream.readByte());
				else if (dataType.equals("short"))
					value = new Short(dataInputStream.readShort());
				else if (dataType.equals("int"))
					value = new Integer(dataInputStream.readInt());
				else if (dataType.equals("float"))
					value = new Float(dataInputStream.readFloat());
				else if (dataType.equals("double"))
					value = new Double(dataInputStream.readDouble());
				else if (dataType.equals("long"))
					value = new Long(dataInputStream.readLong());
				else
					throw new Exception("Unsupported data type: " + dataType);

				RowElement rowElement = new RowElement();
				rowElement.setValue(value);
				rowData.addElement(rowElement);
			}

			byteInputStream.close();
			dataInputStream.close();
			file.close();
		} catch (Exception e) {
			// Only the cause's message text is kept, not its type or stack trace.
			Exception ex = new Exception("Failed to load row data. \n" + e.getMessage());
			throw ex;
		} finally {
			// Also closes the file on the error path. A second close after the one in the try has
			// no effect.
			if (file != null)
				file.close();
		}
		return rowData;
	}

	/**
	 * The RangeOffset gives start, uncompressed size and compressed size directly, unlike
	 * loadRowData, which looks them up in the RowInfo by index. Each inflated entry is a value of
	 * the column's type followed by an eight-byte offset.
	 */
	public static ElementList loadRangeData(VOTable votable, Column column, RangeOffset rangeOffset) throws Exception {
		RangeData rangeData = null;		
		
		RandomAccessFile file = null;
		try {
			ColumnIndex columnIndex = votable.getResource(column.getResourceID()).getTable(column.getTableID())
					.getIndexData().getColumnIndex(column.getColumnID());
			RangeInfo rangeInfo = columnIndex.getRangeInfo();
			String path = DataContainer.getFilePath(column.getVOtableID());
			String filename = path + rangeInfo.getFileName();

			file = new RandomAccessFile(filename, "r");

			long startOffset = rangeOffset.getStartOffset();
			int size = rangeOffset.getSize();
			int compressedSize = rangeOffset.getCompressedSize();

			file.seek(startOffset);

			byte[] bytes = new byte[compressedSize];
			
			// A compressed size of zero returns an empty RangeData at once, before any read or
			// gzip header parse. The finally block still closes the file.
			if(compressedSize == 0) {
				file.close();
				return new RangeData(new NonVolatileRangeData());
			}
			
			file.read(bytes);

			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(bytes);

			GZIPInputStream zippedByteInputStream = new GZIPInputStream(byteInputStream);

			int unzippedBytesRead = 0;
			byte[] unzippedBytes = new byte[size];

			while (unzippedBytesRead < size) {
				unzippedBytesRead += zippedByteInputStream.read(unzippedBytes, unzippedBytesRead, size
						- unzippedBytesRead);
			}

			byteInputStream.close();
			zippedByteInputStream.close();

			DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(unzippedBytes));

			String dataType = (votable.getResource(column.getResourceID()).getTable(column.getTableID()))
					.getColumnDataType(column.getColumnID());

			rangeData = new RangeData(new NonVolatileRangeData());

			// Each pass reads one value and then one eight-byte offset. For a double column each
			// entry is 16 bytes, so a 64-byte block yields four RangeElements. A type not listed
			// here reads no value and leaves it null, but still reads the offset.
			while (dataInputStream.available() > 0) {
				Object value = null;
				if (dataType.equals("unsignedByte"))
					value = new Short(dataInputStream.readShort());
				else if (dataType.equals("byte"))
					value = new Byte(dataInputStream.readByte());
				else if (dataType.equals("short"))
					value = new Short(dataInputStream.readShort());
				else if (dataType.equals("int"))
					value = new Integer(dataInputStream.readInt());
				else if (dataType.equals("float"))
					value = new Float(dataInputStream.readFloat());
				else if (dataType.equals("double"))
					value = new Double(dataInputStream.readDouble());
				else if (dataType.equals("long"))
					value = new Long(dataInputStream.readLong());

				long offset = dataInputStream.readLong();

				RangeElement element = new RangeElement();

				element.setValue(value);
				element.setOffset(offset);

				rangeData.addElement(element);
			}
			dataInputStream.close();
			file.close();
		} catch (Exception e) {
			
			Exception ex = new Exception("Failed to load range data. \n" + e.getMessage());
			throw ex;
		} finally {
			if (file != null)
				file.close();
		}
		return rangeData;
	}

}
