/*
 * Stores one numeric table column in a primitive array chosen by its type code, and tracks the
 * running minimum, the running maximum and the set of rows whose value was null. addData writes
 * into the array built by createNewArray, and getData(int) reads a row back as a Double. The
 * shared null-index set lets readers such as the error-bounds iterator skip missing rows. Codes 2
 * and 3 get short arrays, 4 int, 5 long, and 6 and 7 double, while 0 and 1 get String arrays.
 */
package com.tormeren.votable;

import java.lang.reflect.Array;
import java.util.HashSet;

public class PlotColumn extends Column {

	/** keeps track of null entries */
	HashSet _nullIndexes = null;

	/**
	 * @param _numericValue
	 */
	public void addData(Double _numericValue, int index) {
		try {
			// A null only records its row: the array slot is not written and the bounds are not
			// touched, so the slot keeps what it held, 0 in a fresh primitive array.
			if (null == _numericValue) {
				_numericValue = new Double (0.0);

				if (null == _nullIndexes)
				_nullIndexes = new HashSet();

				_nullIndexes.add(new Integer(index));
			}
			else {
				switch (_idatatype) {
					case 2:
					{
						// signed byte
						short nextByte = -1;

						if (_numericValue != null)
							nextByte = (short) (_numericValue.shortValue());

						// Double.shortValue narrows through int, so out-of-range input wraps:
						// 40000.0 is stored as -25536 and compared with the bounds as such.
						Array.setShort(_data, index, nextByte);

						if (nextByte < _minValue)
							_minValue = nextByte;

						if (nextByte > _maxValue)
							_maxValue = nextByte;
						break;
					}
					case 3:
					{
						// short
						short nextShort = -1;

						if (_numericValue != null)
							nextShort = (short) (_numericValue.shortValue());

						Array.setShort(_data, index, nextShort);

						if (nextShort < _minValue)
							_minValue = nextShort;

						if (nextShort > _maxValue)
							_maxValue = nextShort;

						break;
					}
					case 4:
					{
						// int
						int nextInt = -1;
						// Fractions are truncated toward zero, so 3.7 stores 3 and -3.7 stores -3,
						// and the truncated value feeds the bounds.
						if (_numericValue != null)
							nextInt = (int) (_numericValue.intValue());

						Array.setInt(_data, index, nextInt);

						if (nextInt < _minValue)
							_minValue = nextInt;

						if (nextInt > _maxValue)
							_maxValue = nextInt;

						break;
					}
					case 5:
					{
						// long
						long nextLong = -1;
						if (_numericValue != null)
							nextLong = (long) (_numericValue.longValue());

						Array.setLong(_data, index, nextLong);

						if (nextLong < _minValue)
							_minValue = nextLong;

						if (nextLong > _maxValue)
							_maxValue = nextLong;
						break;
					}
					case 6:
					{
						// float
						double nextFloat = -1;

						if (_numericValue != null)
							nextFloat = (double) (_numericValue);

						Array.setDouble(_data, index, nextFloat);

						if (nextFloat < _minValue)
							_minValue = nextFloat;

						if (nextFloat > _maxValue)
							_maxValue = nextFloat;

						break;
					}
					case 7:
					{
						// double
						double nextDouble = -1;

						if (_numericValue != null)
							nextDouble = (double) (_numericValue);

						Array.setDouble(_data, index, nextDouble);

						if (nextDouble < _minValue)
							_minValue = nextDouble;

						if (nextDouble > _maxValue)
							_maxValue = nextDouble;

						break;
					}
					default :
						{
							// do nothing. This is in case the datatype is string, or anything invalid
						}
				}
			}
		}
		catch (Exception e) {
					// Failures are printed and swallowed, such as an index past the end or an
					// array of another element type, so the caller gets no sign that the row was
					// not stored.
					e.printStackTrace();
		}

	}

	public Object getData() {
			return _data;
	}

	public Double getData(int index) {

		String tmpString = null;
		double tmpFloat = 0;

		if ((_nullIndexes != null) && _nullIndexes.contains(new Integer(index))) {
			return null;
		}

		switch (_idatatype) {
			// Array.getDouble widens any primitive numeric element, so every numeric code reads
			// the same way; a long 7 becomes 7.0.
			case 2 :
				{
					// signed byte
					tmpFloat = (double) Array.getDouble(_data, index);
					return new Double(tmpFloat);
				}
			case 3 :
				{
					// short
					tmpFloat = (double) Array.getDouble(_data, index);
					return new Double(tmpFloat);
				}
			case 4 :
				{
					// int
					tmpFloat = (double) Array.getDouble(_data, index);
					return new Double(tmpFloat);
				}
			case 5 :
				{
					// long
					tmpFloat = (double) Array.getDouble(_data, index);
					return new Double(tmpFloat);
				}
			case 6 :
				{
					// float
					tmpFloat = (double) Array.getDouble(_data, index);
					return new Double(tmpFloat);
				}
			case 7 :
				{
					// double
					tmpFloat = (double) Array.getDouble(_data, index);
					return new Double(tmpFloat);
				}
			default :
				// Other codes treat the element as text and parse it, so a non-numeric string
				// throws NumberFormatException.
				tmpString = (String) Array.get(_data, index);
				return Double.valueOf(tmpString);
		}
	}

	/**
	 * @return
	 */
	public HashSet getNullIndexes() {
		// Returns the set itself, so callers see later additions and their own changes reach this
		// column.
		return _nullIndexes;
	}

	/**
	 * @param set
	 */
	public void setNullIndexes(HashSet set) {
		_nullIndexes = set;
	}

	protected Object createNewArray(int newArraySize) {
		Object data = null;

		try {
			// When the base class's isSimpleValue check is false, the column holds strings
			// whatever its type code.
			if (!isSimpleValue(getArraySize())) {
				data = Array.newInstance(java.lang.String.class, newArraySize);
			}
			else {
				// A code outside 0 to 7 leaves data null, and a caught failure such as a negative
				// size also returns null.
				if (_idatatype == 2)
					data = Array.newInstance(Short.TYPE, newArraySize);
				else if (_idatatype == 3)
					data = Array.newInstance(Short.TYPE, newArraySize);
				else if (_idatatype == 4)
					data = Array.newInstance(Integer.TYPE, newArraySize);
				else if (_idatatype == 5)
					data = Array.newInstance(Long.TYPE, newArraySize);
				else if (_idatatype == 6)
					data = Array.newInstance(Double.TYPE, newArraySize);
				else if (_idatatype == 7)
					data = Array.newInstance(Double.TYPE, newArraySize);
				else if (_idatatype == 1)
					data = Array.newInstance(java.lang.String.class, newArraySize);
				else if (_idatatype == 0)
					data = Array.newInstance(java.lang.String.class, newArraySize);
			}
		}
		catch (Exception e) {
					e.printStackTrace();
		}
		return data;
	}

	public void showData() {
			// Branches on the type name, not the code, and casts to match createNewArray, so byte
			// types are read as short arrays and float as double arrays.
			if (_datatype.trim().equals("byte")|| _datatype.trim().equalsIgnoreCase("unsignedbyte")) {
				// byte
				short[] value = (short[]) _data;
				for (int j = 0; j < value.length; j++) {
					System.out.println(value[j]);
				}
			}
			else if (_datatype.trim().equals("short")) {
				short[] value = (short[]) _data;
				for (int j = 0; j < value.length; j++) {
					System.out.println(value[j]);
				}
			}
			else if (_datatype.trim().equals("int")) {
				int[] value = (int[]) _data;
				for (int j = 0; j < value.length; j++) {
					System.out.println(value[j]);
				}
			}
			else if (_datatype.trim().equals("long")) {
				long[] value = (long[]) _data;
				for (int j = 0; j < value.length; j++) {
					System.out.println(value[j]);
				}
			}
			else if (_datatype.trim().equals("float")) {
				double[] value = (double[]) _data;
				for (int j = 0; j < value.length; j++) {
					System.out.println(value[j]);
				}
			}
			else if (_datatype.trim().equals("double")) {
				double[] value = (double[]) _data;
				for (int j = 0; j < value.length; j++) {
					System.out.println(value[j]);
				}
			}
			else {
				System.out.println("NO adattype match for numeric column.....");
			}
	}

}
