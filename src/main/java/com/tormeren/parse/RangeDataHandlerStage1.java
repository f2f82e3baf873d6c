/*
 * Builds intermediate range blocks for one numeric column of a table held by the shared ParseInfo.
 * createRangeData resets the disk offset, then decompresses each row block of the column, rebuilds
 * its rows with nulls in place, and files every non-null value with its row number into the range
 * bucket its value falls in. Whenever the row counter reaches a row bucket boundary or the table's
 * total row count, write appends every bucket to a temporary file and a 12-byte offset record per
 * bucket to an offset file, and the buckets are rebuilt empty. The row counter lives in ParseInfo
 * and only advances here.
 */
package com.tormeren.parse;

import com.tormeren.data.ColumnData;
import com.tormeren.data.Iterator;
import com.tormeren.data.largevotable.ColumnIndex;
import com.tormeren.data.largevotable.Element;
import com.tormeren.data.largevotable.IndexData;
import com.tormeren.data.largevotable.RangeData;
import com.tormeren.data.largevotable.RangeElement;
import com.tormeren.data.largevotable.RangeOffset;
import com.tormeren.data.largevotable.RowData;
import com.tormeren.data.largevotable.RowElement;
import com.tormeren.data.largevotable.RowInfo;
import com.tormeren.data.largevotable.VolatileRangeData;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

public class RangeDataHandlerStage1 {

    /**
     * One RangeData per range block of the numeric column, indexed by bucket number; null until
     * initializeRangeData runs, and replaced with empty blocks after each flush.
     */
    private RangeData[] _rangeDataList;
    private ParseInfo _parseInfo;
    /**
     * Running byte position in the temporary range file, shared by every writeOne call; reset to 0
     * only at the start of createRangeData, so write must not run before it.
     */
    private DiskOffset _diskOffset;

    public RangeDataHandlerStage1(ParseInfo parseInfo) {
        _parseInfo = parseInfo;
    }

    /**
     * Walks ParseInfo's resource and table numbers to the table's index data, rewrapping any
     * failure with a prefix added to the cause's message.
     */
    IndexData getIndexData() throws Exception {
        try {
            return _parseInfo.getVOTable().getResource(
                    _parseInfo.getResourceNumber()).getTable(
                            _parseInfo.getTableNumber()).getIndexData();
        } catch (Exception e) {
            Exception e1 = new Exception("Failed to get IndexData. \n"
                    + e.getMessage());
            throw e1;
        }
    }

    ColumnIndex getColumnIndex(int columnNumber) throws Exception {
        try {
            return getIndexData().getColumnIndex(columnNumber);
        } catch (Exception e) {
            Exception e1 = new Exception("Failed to get ColumnIndex. \n"
                    + e.getMessage());
            throw e1;
        }
    }

    /**
     * Entry point; the offset reset and bucket setup must precede the loop, because
     * createRangeData(RowData) adds to and flushes _rangeDataList and writeOne advances
     * _diskOffset.
     */
    public void createRangeData() throws Exception {
        try {
            _diskOffset = new DiskOffset();
            _diskOffset.setOffset(0l);
            initializeRangeData();
            ColumnIndex columnIndex1 = getColumnIndex();
            RowInfo rowInfo = columnIndex1.getRowInfo();
            for (int i = 0; i < rowInfo.getCount(); i++) {
                RowData rowData = readBlock(rowInfo, i);
                createRangeData(rowData);
            }

        } catch (Exception e) {
            Exception e1 = new Exception(
                    "Failed to create intermediate range blocks.\n"
                    + e.getMessage());
            throw e1;
        }
    }

    /**
     * Index of the column selected by getNumericColumnNumber, which every bucket, range and row
     * lookup in this class uses.
     */
    ColumnIndex getColumnIndex() throws Exception {
        try {
            return _parseInfo.getVOTable().getResource(
                    _parseInfo.getResourceNumber()).getTable(
                            _parseInfo.getTableNumber()).getIndexData().getColumnIndex(
                            _parseInfo.getNumericColumnNumber());
        } catch (Exception e) {
            Exception e1 = new Exception("Failed to get ColumnIndex. \n"
                    + e.getMessage());
            throw e1;
        }
    }

    void initializeRangeData() throws Exception, OutOfMemoryError {
        try {
            // Bucket count equals the number of ranges in the column's range info, so bucket
            // numbers from getBucketNumber run from 0 to this count minus one.
            int noOfBlocks = getColumnIndex().getRangeInfo().getRangeCount();
            _rangeDataList = new RangeData[noOfBlocks];
            for (int i = 0; i < noOfBlocks; i++) {
                _rangeDataList[i] = new RangeData(new VolatileRangeData());
            }
        } catch (OutOfMemoryError oom) {
            throw oom;
        } catch (Exception e) {
            Exception e1 = new Exception("Failed to initiaize range blocks\n"
                    + e.getMessage());
            throw e1;
        }
    }

    /**
     * Decompressed layout is the values of the non-null rows, packed back to back in [0,
     * nullOffset), followed by one int per null row index in [nullOffset, size); the rows are
     * rebuilt in order by interleaving the two.
     */
    private RowData readBlock(RowInfo rowInfo, int index) throws Exception {
        RowData rowData = null;
        RandomAccessFile file = null;
        try {
            String rowFileName = getColumnIndex().getRowInfo().getFileName();

            file = new RandomAccessFile(
                    _parseInfo.getTotalFileName(rowFileName), "r");
            long startOffset = rowInfo.getRowOffset(index).getStartOffset();
            int nullOffset = rowInfo.getRowOffset(index).getNullOffset();
            int size = rowInfo.getRowOffset(index).getSize();
            int compressedSize = rowInfo.getRowOffset(index).getCompressedSize();

            // A block with no compressed bytes yields an empty RowData without touching the file.
            if (compressedSize == 0) {
                rowData = new RowData(_parseInfo.getVOTable().getResource(
                        _parseInfo.getResourceNumber()).getTable(
                                _parseInfo.getTableNumber()).getIndexData().getRowBucketSize());
                return rowData;
            }

            // The gzip stream occupies exactly compressedSize bytes starting at startOffset and
            // must inflate to exactly size bytes.
            byte[] compressedBytes = new byte[compressedSize];
            file.seek(startOffset);
            file.readFully(compressedBytes);

            ByteArrayInputStream zipBIAS = new ByteArrayInputStream(
                    compressedBytes);
            GZIPInputStream zipIS = new GZIPInputStream(zipBIAS);

            int readCount = 0;
            byte[] originalBytes = new byte[size];

            // read until all desired bytes are read
            while (readCount < originalBytes.length) {
                // A single read may return fewer bytes than asked, so reading continues from
                // readCount until the buffer is full.
                readCount += zipIS.read(originalBytes, readCount,
                        originalBytes.length - readCount);
            }

            ByteArrayInputStream nullByteInputStream = new ByteArrayInputStream(
                    originalBytes, nullOffset, size - nullOffset);
            DataInputStream nullDataInputStream = new DataInputStream(
                    nullByteInputStream);

            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
                    originalBytes, 0, nullOffset);
            DataInputStream dataInputStream = new DataInputStream(
                    byteInputStream);

            //process original input stream here
            rowData = new RowData(_parseInfo.getVOTable().getResource(
                    _parseInfo.getResourceNumber()).getTable(
                            _parseInfo.getTableNumber()).getIndexData().getRowBucketSize());
            Object value;
            RowElement rowElement;
            int nullIndex;
            // The column type decides the width of each packed value: 1 byte for byte, 2 for
            // unsignedByte and short, 4 for int and float, 8 for long and double.
            String dataType = _parseInfo.getVOTable().getResource(
                    _parseInfo.getResourceNumber()).getTable(
                            _parseInfo.getTableNumber()).getColumnDataType(
                            _parseInfo.getNumericColumnNumber());

            int rowIndex = 0;
            // the null section lists the row indexes that hold no value
            while (nullDataInputStream.available() > 0) {
                value = null;
                nullIndex = nullDataInputStream.readInt();
                // Values are emitted until rowIndex reaches the next null index. Example with int
                // data, nulls at 1 and 3 and 5 rows: value row 0, null row 1, value row 2, null
                // row 3, then the trailing loop adds value row 4.
                while (rowIndex != nullIndex) {
                    if (dataInputStream.available() > 0) {
                         
                        if (dataType.equals("unsignedByte")) {
                            // unsignedByte is stored as a 2-byte short, not a single byte.
                            value = new Short(dataInputStream.readShort());
                        } else if (dataType.equals("byte")) {
                            value = new Byte(dataInputStream.readByte());
                        } else if (dataType.equals("short")) {
                            value = new Short(dataInputStream.readShort());
                        } else if (dataType.equals("int")) {
                            value = new Integer(dataInputStream.readInt());
                        } else if (dataType.equals("float")) {
                            value = new Float(dataInputStream.readFloat());
                        } else if (dataType.equals("double")) {
                            value = new Double(dataInputStream.readDouble());
                        } else if (dataType.equals("long")) {
                            value = new Long(dataInputStream.readLong());
                        } else {
                            throw new Exception("Unsupported data type: " + dataType);
                        }
                        rowElement = new RowElement();
                        rowElement.setValue(value);
                        rowData.addElement(rowElement);
                        rowIndex++;
                    }
                }              
                // The row at nullIndex gets a null-valued element so that positions in rowData
                // match row numbers.
                value = null;
                rowElement = new RowElement();
                rowElement.setValue(value);
                rowData.addElement(rowElement);
                rowIndex++;
            }

            nullByteInputStream.close();
            nullDataInputStream.close();

            // remaining values after the last null row
            while (dataInputStream.available() > 0) {
                value = null;
                if (dataType.equals("unsignedByte")) {
                    value = new Short(dataInputStream.readShort());
                } else if (dataType.equals("byte")) {
                    value = new Byte(dataInputStream.readByte());
                } else if (dataType.equals("short")) {
                    value = new Short(dataInputStream.readShort());
                } else if (dataType.equals("int")) {
                    value = new Integer(dataInputStream.readInt());
                } else if (dataType.equals("float")) {
                    value = new Float(dataInputStream.readFloat());
                } else if (dataType.equals("double")) {
                    value = new Double(dataInputStream.readDouble());
                } else if (dataType.equals("long")) {
                    value = new Long(dataInputStream.readLong());
                } else {
                    throw new Exception("Unsupported data type: " + dataType);
                }
                rowElement = new RowElement();
                rowElement.setValue(value);
                rowData.addElement(rowElement);
            }

            byteInputStream.close();
            dataInputStream.close();

            file.close();
        } catch (Exception e) {
            // The stack trace is printed before the failure is rewrapped, so the original trace is
            // kept on the console.
            e.printStackTrace();
            Exception e1 = new Exception(
                    "Failed to construct row data block.\n" + e.getMessage());
            throw e1;
        } finally {
            if (file != null) {
                file.close();
            }
        }
        return rowData;
    }

    /**
     * Every element, null or not, advances the row counter, so a null row still takes up a row
     * number even though it goes into no bucket.
     */
    void createRangeData(RowData rowData) throws Exception, OutOfMemoryError {
        int bucketno;
        Element element = null;
        RangeElement rangeElement;
        try {
            Iterator iterator = rowData.iterator();
            while (iterator.hasMore()) {
                element = (Element) iterator.getNext();
                if (element.getValue() != null) {
                    bucketno = getBucketNumber(element.getValue());
                    rangeElement = new RangeElement();
                    rangeElement.setValue(element.getValue());
                    // The stored offset is the row's number as counted by ParseInfo before this
                    // row's increment.
                    rangeElement.setOffset(_parseInfo.getRowNumber());

                    try {
                        // A bucket number outside the array, from a value beyond the column's
                        // range limits, ends up here and is reported as an out-of-range value.
                        _rangeDataList[bucketno].addElement(rangeElement);
                    } catch (Exception e) {
                        Exception e1 = new Exception("Out of range value.\n"
                                + e.getMessage());
                        throw e1;
                    }
                }
                _parseInfo.incrementRowNumber();

                // flush the range blocks at every row bucket boundary and at the last row
                if (_parseInfo.getRowNumber()
                        % getIndexData().getRowBucketSize() == 0
                        || _parseInfo.getRowNumber() == _parseInfo.getVOTable().getResource(
                                _parseInfo.getResourceNumber()).getTable(
                                        _parseInfo.getTableNumber()).getTotalRowCount()) {
                    // Example with a row bucket size of 1000 and 2500 total rows: flushes happen
                    // after rows 1000, 2000 and 2500; each flush writes all buckets and then
                    // starts fresh, empty ones.
                    write();
                    initializeRangeData();
                }
            }
        } catch (OutOfMemoryError oom) {
            throw oom;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Splits [lower limit of first range, upper limit of last range] into rangeCount equal-width
     * slices and returns the slice the value falls in, after converting it to double by the
     * column's data type.
     */
    int getBucketNumber(Object value) throws Exception {
        try {
            Double data = null;
            Double d = ColumnData.getColumnValueInDouble(value, _parseInfo.getVOTable().getLResource(
                            _parseInfo.getResourceNumber()).getLTable(
                                    _parseInfo.getTableNumber()).getColumnDataType(
                                            _parseInfo.getNumericColumnNumber()));
            
            data = d.doubleValue();
            
            int rangeBlockCount = getColumnIndex().getRangeInfo().getRangeCount();
            double minValue = getColumnIndex().getRangeInfo().getRangeOffset(
                    0).getRange().getLowerLimit();
            double maxValue = getColumnIndex().getRangeInfo().getRangeOffset(
                    rangeBlockCount - 1).getRange().getUpperLimit();
            // Example: limits 0 and 100 with 4 ranges give a width of 25; value 60 gives 2.4, cast
            // to bucket 2.
            double incrementFactor = (maxValue - minValue) / rangeBlockCount;
            // A zero width (equal limits) sends every value to bucket 0 and avoids dividing by
            // zero.
            if (incrementFactor == 0) {
                return 0;
            }
            // The int cast truncates toward zero, so a value less than one width below the lower
            // limit still lands in bucket 0.
            int divValue = (int) ((data.doubleValue() - minValue) / incrementFactor);
            // A value equal to the upper limit divides out to rangeCount exactly; it is clamped
            // into the last bucket, so 100 in the example goes to bucket 3.
            if (divValue == rangeBlockCount) {
                divValue = rangeBlockCount - 1;
            }
            return divValue;
        } catch (Exception e) {
            Exception e1 = new Exception(
                    "Failed to find range block number.\n" + e.getMessage());
            throw e1;
        }
    }

    /**
     * Writes buckets in index order, so each flush appends exactly rangeCount offset records, in
     * bucket order, to the offset file.
     */
    public void write() throws Exception, OutOfMemoryError {
        try {
            for (int i = 0; i < _rangeDataList.length; i++) {
                writeOne(_rangeDataList[i], i);
            }
        } catch (OutOfMemoryError oom) {
            throw oom;
        } catch (Exception e) {
            Exception e1 = new Exception(
                    "Failed to write intermediate range block to the disk.\n" + e.getMessage());
            throw e1;
        }
    }

    /**
     * Mutable holder for the running file position, so one instance is updated in place across all
     * writeOne calls.
     */
    class DiskOffset {

        long _offset;

        public DiskOffset() {
            _offset = 0l;
        }

        public long getOffset() {
            return _offset;
        }

        public void setOffset(long offset) {
            _offset = offset;
        }
    }

    /**
     * Appends one bucket's data to the temporary range file and one record of its start position
     * and size to the offset file.
     */
    private void writeOne(RangeData rangeData, int bucketNo) throws Exception,
            OutOfMemoryError {
        try {
            String rangeFileName = getColumnIndex().getRangeInfo().getFileName();
            // Temporary name is the text of the range file name before the first match of ".cfo",
            // with ".tmp" added.
            String rangeTempFileName[] = rangeFileName.split(".cfo");
            String tempfileName = rangeTempFileName[0] + ".tmp";
            // The first entry of the returned array is used as the number of bytes this bucket
            // took in the temporary file.
            int[] dataSize = ParseHelper.writeRangeData(tempfileName, rangeData, _parseInfo, false);

            File offsetFile = new File(_parseInfo.getTotalFileName(getColumnIndex().getRangeInfo().getFileName()+"_offset"));

            // Opened in append mode, so records from successive flushes accumulate rather than
            // overwrite.
            FileOutputStream rangeOffsetFileOutputStream = new FileOutputStream(offsetFile, true);

            RangeOffset rangeOffset = new RangeOffset();
            // An empty bucket records start 0 and size 0 and leaves the running offset unchanged.
            // Example from offset 0 with sizes 100, 0, 50: records (0,100), (0,0), (100,50), and
            // the offset ends at 150.
            if (dataSize[0] == 0) {
                rangeOffset.setStartOffset(0l);
                rangeOffset.setSize(0);
            } else {
                rangeOffset.setStartOffset(_diskOffset.getOffset());
                rangeOffset.setSize(dataSize[0]);
                _diskOffset.setOffset(_diskOffset.getOffset() + dataSize[0]);
            }

            DataOutputStream dataOffset = new DataOutputStream(
                    rangeOffsetFileOutputStream);
            // Each record is an 8-byte long start offset followed by a 4-byte int size, 12 bytes
            // in all.
            dataOffset.writeLong(rangeOffset.getStartOffset());
            dataOffset.writeInt(rangeOffset.getSize());
            dataOffset.flush();
            rangeOffsetFileOutputStream.flush();
            dataOffset.close();
            rangeOffsetFileOutputStream.close();
        } catch (OutOfMemoryError oom) {
            throw oom;
        } catch (Exception e) {
            throw e;
        }
    }
}
