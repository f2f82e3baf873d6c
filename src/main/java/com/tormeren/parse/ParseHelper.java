/*
 * writeRangeData serialises a block's elements in memory, gzips the block only when it is final,
 * and appends it to the file. It returns the byte counts the caller needs to find the block again.
 * readRangeData seeks to a block by its start offset and size and decodes records until the buffer
 * is used up. Both methods look up the datatype through getDataType and branch on it in the same
 * order, so every record is read back with the width it was written.
 */
package com.tormeren.parse;

import com.tormeren.data.Iterator;
import com.tormeren.data.largevotable.RangeData;
import com.tormeren.data.largevotable.RangeElement;
import com.tormeren.data.largevotable.RangeOffset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPOutputStream;

/**
 * Writes and reads range blocks: each record is the value in the column's datatype followed by
 * its long row offset, as FetchFileData.loadRangeData reads them back.
 */
public class ParseHelper {

	/**
	 * Appends the block to the file and returns {size, compressed size}. A final block is gzipped;
	 * an empty block writes nothing and returns {0, 0}.
	 */
	public static int[] writeRangeData(String fileName, RangeData rangeData, ParseInfo parseInfo, boolean isFinal)
			throws Exception {
		String dataType = getDataType(parseInfo);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Iterator iterator = rangeData.iterator();
		while (iterator.hasMore()) {
			RangeElement element = (RangeElement) iterator.getNext();
			Number value = (Number) element.getValue();
			// Records are fixed-size per datatype. An int record is 4 + 8 = 12 bytes, and
			// unsignedByte is stored as a 2-byte short. A datatype not listed writes only the
			// 8-byte offset.
			if (dataType.equals("byte"))
				out.writeByte(value.byteValue());
			else if (dataType.equals("unsignedByte") || dataType.equals("short"))
				out.writeShort(value.shortValue());
			else if (dataType.equals("int"))
				out.writeInt(value.intValue());
			else if (dataType.equals("float"))
				out.writeFloat(value.floatValue());
			else if (dataType.equals("double"))
				out.writeDouble(value.doubleValue());
			else if (dataType.equals("long"))
				out.writeLong(value.longValue());
			out.writeLong(element.getOffset());
		}
		// sizes[0] is the uncompressed length; three double records give 3 × 16 = 48.
		int[] sizes = { bytes.size(), 0 };
		// An empty block returns before the file is opened, so nothing is appended.
		if (sizes[0] == 0)
			return sizes;
		byte[] block = bytes.toByteArray();
		// For a non-final block, sizes[1] stays 0 and the raw bytes are appended.
		if (isFinal) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(zipped);
			zip.write(block);
			zip.close();
			block = zipped.toByteArray();
			sizes[1] = block.length;
		}
		// The file is opened in append mode. The block's position in the file is not returned.
		FileOutputStream file = new FileOutputStream(parseInfo.getTotalFileName(fileName), true);
		file.write(block);
		file.close();
		return sizes;
	}

	/**
	 * Reads the uncompressed block at the offset's start and size and adds its elements.
	 */
	public static void readRangeData(String fileName, ParseInfo parseInfo, RangeOffset rangeOffset, RangeData rangeData)
			throws Exception {
		// A zero-size block returns without opening the file.
		if (rangeOffset.getSize() == 0)
			return;
		String dataType = getDataType(parseInfo);
		byte[] block = new byte[rangeOffset.getSize()];
		RandomAccessFile file = new RandomAccessFile(parseInfo.getTotalFileName(fileName), "r");
		file.seek(rangeOffset.getStartOffset());
		// readFully throws EOFException if the file ends before size bytes have been read.
		file.readFully(block);
		file.close();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(block));
		// On a ByteArrayInputStream, available() is the number of unread bytes, so the loop reads
		// whole records until the buffer is empty. A trailing partial record throws EOFException.
		while (in.available() > 0) {
			Object value = null;
			if (dataType.equals("byte"))
				value = new Byte(in.readByte());
			else if (dataType.equals("unsignedByte") || dataType.equals("short"))
				value = new Short(in.readShort());
			else if (dataType.equals("int"))
				value = new Integer(in.readInt());
			else if (dataType.equals("float"))
				value = new Float(in.readFloat());
			else if (dataType.equals("double"))
				value = new Double(in.readDouble());
			else if (dataType.equals("long"))
				value = new Long(in.readLong());
			RangeElement element = new RangeElement();
			element.setValue(value);
			// The offset is read after the value, in the same order writeRangeData wrote them.
			element.setOffset(in.readLong());
			rangeData.addElement(element);
		}
	}

	/**
	 * Follows the VOTable through the resource and the table to the datatype string of the numeric
	 * column.
	 */
	private static String getDataType(ParseInfo parseInfo) throws Exception {
		return parseInfo.getVOTable().getResource(parseInfo.getResourceNumber())
				.getTable(parseInfo.getTableNumber()).getColumnDataType(parseInfo.getNumericColumnNumber());
	}
}
