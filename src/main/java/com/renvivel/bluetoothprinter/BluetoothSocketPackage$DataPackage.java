/*
 * Defines one framed message of the printer protocol. It builds these messages from ints and raw
 * bytes, converts them to and from wire bytes, and carries them through Android parcels. Outgoing
 * frames start with 0xAA and incoming ones with 0xBB. After the start flag come the CMD byte, a
 * length field, the data bytes and a checksum byte. generateDataPackage or the constructor builds
 * a package, and pack turns it into bytes to send. unpack and isBufferDataAPackage check received
 * buffers against the same layout. The changeCMDValueToCMDName lookup turns a command byte into a
 * readable name.
 */
package com.renvivel.bluetoothprinter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 数据包
 */
public class BluetoothSocketPackage$DataPackage implements android.os.Parcelable, Cloneable {
	protected static final byte HOST_TO_DEVICE_DATA_START = ((byte)0xAA); // 主机发送给打印机的数据包的数据段开始标志
	protected static final byte DEVICE_TO_HOST_DATA_START = ((byte)0xBB); // 打印机发送给主机的数据包的数据段开始标志
	
	protected static final byte CMD_PAGE_START = 0x20; // 开始打印当前页
	protected static final byte CMD_PAGE_PRINT = 0x21; // 打印
	protected static final byte CMD_PAGE_LINE = 0x22; // 打印一行
	protected static final byte CMD_PAGE_CONTROL = 0x23; // 打印后带走
	protected static final byte CMD_PAGE_PARAM = 0x25; // 页宽与对齐方式
	protected static final byte CMD_PAGE_HEIGHT = 0x26; // 页高
	protected static final byte CMD_PAGE_WIDTH = 0x27; // 页宽
	protected static final byte CMD_PAGE_END = 0x28; // 结束打印当前页
	
	protected static final byte CMD_DEVICE_TYPE = 0x78; // 设备类型型号
	protected static final byte CMD_DEVICE_NAME = 0x79; // 设备名称
	protected static final byte CMD_DEVICE_VERSION = 0x7A; // 设备硬件版本号
	protected static final byte CMD_SOFTWARE_VERSION = 0x7C; // 软件版本号
	protected static final byte CMD_DEVICE_BTINFO = 0x7D; // 蓝牙信息
	
	public static final byte CMD_IS_PRINTABLE = 0x70; // 是否处于可打印状态
	protected static final byte CMD_PRINTER_DPI = 0x71; // DPI
	protected static final byte CMD_PRINTER_WIDTH = 0x72; // 页宽
	protected static final byte CMD_BUFFER_SIZE = 0x77; // 当前系统打印Buffer大小
	
	protected static final byte CMD_DENSITY = 0x43; // 浓度设置
	protected static final byte CMD_SPEED = 0x44; // 速度设置
	protected static final byte CMD_QUALITY = 0x46; // 精度设置
	protected static final byte CMD_GAPTYPE = 0x42; // 打印纸类型
	protected static final byte CMD_GAPLEN = 0x45; // 打印纸间隙
	protected static final byte CMD_MOTORMODE = 0x47; // 电机模式设置
	protected static final byte CMD_AUTOPOWEROFF = 0x48; // 自动关机时间
	protected static final byte CMD_LANGUAGE = 0x49; // 语言
	protected static final byte CMD_CAP_GAPTYPE = 0x52; // 获取支持的打印纸类型
	protected static final byte CMD_CAP_MOTORMODE = 0x57; // 电机模式获取
	protected static final byte CMD_CAP_LANGUAGE = 0x59; // 获取支持的语言
	
	protected static final byte CMD_COMMIT_PARAM = 0x4F; // 同步参数
	
	public static final byte DZIP_PRINTABLE = 0x00; // 0x00 可打印
	public static final byte DZIP_ISPRINTING = 0x01; // 0x01 正在打印
	public static final byte DZIP_ISROTATING = 0x02; // 0x02 走纸或移动
	public static final byte DZIP_NOJOB = 0x0A; // 0x0A 没有打印任务
	public static final byte DZIP_PAGENOTREADY = 0x0B; // 0x0B 页面未就绪
	public static final byte DZIP_ENVNOTREADY = 0x14; // 0x14 环境不具备打印条件
	public static final byte DZIP_VOLTOOLOW = 0x1E; // 0x1E 电池电量过低
	public static final byte DZIP_VOLTOOHIGH = 0x1F; // 0x1F 电池电压过高
	public static final byte DZIP_TPHNOTFOUND = 0x20; // 0x20 未检测到热敏头
	public static final byte DZIP_TPHTOOHOT = 0x21; // 0x21 热敏头温度过高
	public static final byte DZIP_COVEROPENED = 0x22; // 0x22 盖板打开
	public static final byte DZIP_NOPAPER = 0x23; // 0x23 无纸
	public static final byte DZIP_TPHOPENED = 0x24; // 0x24 热敏头抬起

	/**
	 * Android's Parcelable contract needs a public static CREATOR field to rebuild instances from
	 * a Parcel; writeToParcel below sets the field order it must read.
	 */
	public static final Parcelable.Creator CREATOR = new DataPackageCreator();

	/**
	 * All three fields are final. The constructor keeps mLen at zero or more and leaves mData null
	 * whenever mLen is 0.
	 */
	public final byte mCMD;
	public final int mLen;
	public final byte[] mData;

	/**
	 * Lists 17 commands that read or set device and print parameters. BUFFER_SIZE, BTINFO,
	 * IS_PRINTABLE and the page commands are not included.
	 */
	protected static final byte[] PRINTER_PARAM_CMD_LIST = 
			new byte[] { CMD_DEVICE_TYPE, CMD_DEVICE_NAME, CMD_DEVICE_VERSION, CMD_SOFTWARE_VERSION, 
						 CMD_PRINTER_DPI, CMD_PRINTER_WIDTH, 
						 CMD_DENSITY, CMD_SPEED, CMD_QUALITY,
						 CMD_GAPTYPE, CMD_GAPLEN, CMD_MOTORMODE, CMD_AUTOPOWEROFF, CMD_LANGUAGE
						,CMD_CAP_GAPTYPE, CMD_CAP_MOTORMODE, CMD_CAP_LANGUAGE };

	/**
	 * The start flag, CMD, a one-byte length field and the checksum make four bytes, which is the
	 * shortest frame with no data.
	 */
	protected static final int MIN_PACKAGE_LENGTH = 4; // 数据包的最短数据长度
	
	/**
	 * 是否搬走当前页，见 {@link #CMD_PAGE_CONTROL}
	 */
	protected static final byte PAGE_CONTROL_GO_TO_NEXT_GAP = 0x01; // 打印当前页后走纸到下一张的间隙位置
	protected static final byte PAGE_CONTROL_STOP_PRINT_AND_MOTOR = 0x02; // 打印完当前页后停止打印并关闭电机
	
	/**
	 * Returns a readable label for a command byte, for example 0x44 gives "PrintSpeed". The value
	 * 0 gets its own label, and any byte without a case returns null, so callers must handle null.
	 */
	public static String changeCMDValueToCMDName(byte CMD) {
		switch (CMD) {
		case CMD_DEVICE_NAME: 
			return "DeviceName";
			
		case CMD_DEVICE_TYPE: 
			return "DeviceType";
			
		case CMD_BUFFER_SIZE: 
			return "BufferSize";
			
		case CMD_DEVICE_VERSION: 
			return "DeviceVersion";
			
		case CMD_PRINTER_DPI: 
			return "PrinterDPI";
			
		case CMD_PRINTER_WIDTH: 
			return "PrinterWidth";
			
		case CMD_DENSITY: 
			return "PrintDensity";
			
		case CMD_SPEED: 
			return "PrintSpeed";
			
		case CMD_QUALITY: 
			return "PrintQuality";
			
		case CMD_GAPTYPE: 
			return "GapType";
			
		case CMD_GAPLEN: 
			return "GapLen";
			
		case CMD_MOTORMODE: 
			return "MotorMode";
			
		case CMD_AUTOPOWEROFF: 
			return "AutoPowerOffTime";
			
		case CMD_PAGE_PARAM: 
			return "PageParam";
			
		case CMD_PAGE_START: 
			return "PageStart";
			
		case CMD_PAGE_PRINT: 
			return "PagePrint";
			
		case CMD_IS_PRINTABLE: 
			return "IsPrintable";
			
		case CMD_LANGUAGE: 
			return "Language";
			
		case CMD_DEVICE_BTINFO: 
			return "DeviceBTInfo";
			
		case CMD_SOFTWARE_VERSION: 
			return "SoftwareVersion";
			
		case CMD_PAGE_WIDTH: 
			return "PageWidth";
			
		case CMD_PAGE_HEIGHT: 
			return "PageHeight";
			
		case CMD_PAGE_LINE: 
			return "PageLine";
			
		case CMD_PAGE_CONTROL: 
			return "PageControl";
			
		case CMD_PAGE_END: 
			return "PageEnd";
			
		case CMD_CAP_GAPTYPE: 
			return "CapGapType";
			
		case CMD_CAP_MOTORMODE: 
			return "CapMotorMode";
			
		case CMD_CAP_LANGUAGE: 
			return "CapLanguage";
			
		case CMD_COMMIT_PARAM: 
			return "CommitParam";
			
		case 0: 
			return "isAllParamGetCmd";
			
		default:
			return null;
		}
	}
	
	/**
	 * Data is built from each int in arrays, encoded by BluetoothUtil.intToBytes and joined in
	 * order, with data appended after them. If any int encodes to a null or empty array, the
	 * method returns null instead of a package.
	 */
	public static BluetoothSocketPackage$DataPackage generateDataPackage(int[] arrays, byte CMD, byte[] data) {
		// && binds tighter than ||, so this enters when either input has at least one element.
		if (arrays != null && arrays.length > 0 || data != null && data.length > 0) {
			if (arrays != null && arrays.length > 0) {
				byte[] _temp = null;
				
				for (int index = 0; index < arrays.length; index++) {
					if (_temp != null && _temp.length > 0) {
						// Encodes the next int and appends it to what has been gathered so far.
						// The first int takes the else branch, because _temp is still null there.
						byte[] _tempBuff = BluetoothUtil.intToBytes(arrays[index]);
						if (_tempBuff != null && _tempBuff.length > 0) {
							// 拼接已有数据与新编码的数据
							byte[] _joined = new byte[_temp.length + _tempBuff.length];
							System.arraycopy(_temp, 0, _joined, 0, _temp.length);
							System.arraycopy(_tempBuff, 0, _joined, _temp.length, _tempBuff.length);
							_tempBuff = _joined;
						} else {
							return null;
						}
						
						_temp = _tempBuff;
					} else {
						_temp = BluetoothUtil.intToBytes(arrays[index]);
					}
					
					if (_temp == null || _temp.length <= 0) {
						return null;
					}
				}
				
				if (data != null && data.length > 0) {
					byte[] _joined = new byte[_temp.length + data.length];
					System.arraycopy(_temp, 0, _joined, 0, _temp.length);
					System.arraycopy(data, 0, _joined, _temp.length, data.length);
					_temp = _joined;
				}
				
				return new BluetoothSocketPackage$DataPackage(CMD, _temp.length, _temp);
			} else {					
				// Without ints, data (non-empty here) is cloned before being handed to the
				// constructor.
				byte[] _temp = data.clone();
			
				return new BluetoothSocketPackage$DataPackage(CMD, _temp.length, _temp);
			}
		}
		
		// With no ints and no data, the result is a bare command with length 0 and null data.
		return new BluetoothSocketPackage$DataPackage(CMD, 0, null);
	}
	
	/**
	 * Only the trailing checksum byte is checked here. The start flag and the length field are not
	 * compared, unlike in unpack.
	 */
	protected static boolean isBufferDataAPackage(byte[] buffer, int len) {
		if (buffer == null || buffer.length < len || len < MIN_PACKAGE_LENGTH) {
			return false;
		}
		
		// 由于开始标志后面是CMD，所以这里的校验和应该从下标位1开始的len-2个数据计算
		if (buffer[len - 1] == 
			BluetoothUtil.checksum(buffer, 1, len - 2)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Parses one complete device-to-host frame that fills exactly len bytes. It returns null if
	 * the start flag is not 0xBB, if the total length does not match, or if the checksum differs.
	 */
	public static BluetoothSocketPackage$DataPackage unpack(byte[] buffer, int len) {
		if (buffer == null || buffer.length < len) {
			return null;
		}
		
		byte CMD = 0, data[] = null;
		int dataLen = 0;
		
		// Because len is at least 4 and buffer.length is at least len, the two-byte read of
		// buffer[2] and buffer[3] below stays in bounds even when the length field is one byte.
		if (len < MIN_PACKAGE_LENGTH) {
			return null;
		}
		
		int offset = 0;
		
		if (buffer[offset++] == DEVICE_TO_HOST_DATA_START) {
			CMD = buffer[offset++]; // 获取得到CMD数据
			
			dataLen = BluetoothUtil.bytesToInt(buffer[offset], buffer[offset + 1]); // 获取真正的dataLen
			// The length field takes one byte when dataLen is below 192 and two bytes otherwise.
			// For example, dataLen 200 puts the data at index 4.
			offset += (dataLen < 192 ? 1 : 2);
			
			offset += dataLen; // offset此时等于2+（1|2）+dataLen，即除校验和外的总长度
			offset++;			 // 这里需要+1才能包括检验和数据的长度
			
			// Example: dataLen 5 gives 2 + 1 + 5 + 1 = 9, so only a 9-byte len is accepted.
			if (offset != len) { // 判断数据包长度是否一致
				return null;
			}
			
			// A negative length is treated as no data, so the copy loop does nothing.
			if (dataLen < 0) {
				data = null;
				dataLen = 0;
			} else if (dataLen == 0) {
				data = null;
			} else {
				data = new byte[dataLen];
			}
			
			// This resets offset from the total length back to where the data starts. After the
			// loop, offset points at the checksum byte.
			offset = dataLen < 192 ? 3 : 4; // 数据段起始下标
			
			for (int index = 0; index < dataLen; index++, offset++) {
				data[index] = buffer[offset];
			}
			
			// For the 9-byte example, the checksum byte is index 8, compared against
			// BluetoothUtil.checksum(buffer, 1, 7), which matches the call in pack.
			if (buffer[offset] != 
				BluetoothUtil.checksum(buffer, 1, offset - 1)) {
				return null;
			}
			
			return new BluetoothSocketPackage$DataPackage(CMD, dataLen, data);
		}
		
		return null;
	}

	/**
	 * A negative len is stored as 0. For a positive len, data is placed into a zero-filled array
	 * of exactly len bytes. For example, len 4 with 2 data bytes should give [d0, d1, 0, 0], and
	 * extra data bytes beyond len are not used.
	 */
	public BluetoothSocketPackage$DataPackage(byte CMD, int len, byte[] data) {
		this.mCMD = CMD;
		this.mLen = len < 0 ? 0 : len;
		
		if (this.mLen > 0) {
			byte[] _mData = BluetoothUtil.fill(new byte[len], (byte) 0);
			
			if (data != null) {
				this.mData = BluetoothUtil.copy(data, 0, _mData, 0, data.length < len ? data.length : len);
			} else {
				this.mData = _mData;
			}
		} else {
			this.mData = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		
		if (o == null) {
			return false;
		}
		
		try {
			BluetoothSocketPackage$DataPackage _o = (BluetoothSocketPackage$DataPackage) o;
			if (this.mCMD != _o.mCMD) {
				return false;
			}
			
			if (!Arrays.equals(this.mData, _o.mData)) {
				return false;
			}
			
			if (this.mLen != _o.mLen) {
				return false;
			}
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected BluetoothSocketPackage$DataPackage clone() {
		BluetoothSocketPackage$DataPackage clone = null;
		
		try {
			clone = (BluetoothSocketPackage$DataPackage) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		
		return clone;
	}

	/**
	 * Counts the start flag, CMD and checksum (3 bytes), plus the length field and the data.
	 */
	public int length() {
		return 3 + BluetoothUtil.intByteCount(mLen) + mLen;
	}
	
	/**
	 * Builds [0xAA][CMD][length bytes][data][checksum]. If intToBytes gives one byte for mLen 2,
	 * the buffer is 6 bytes and the checksum sits at index 5. The method returns null if the
	 * length cannot be encoded.
	 */
	public byte[] pack() {
		byte[] buffer = null;
		
		byte __len[] = BluetoothUtil.intToBytes(mLen); // 长度段
		
		if (__len == null) {
			return null;
		}
		
		buffer = new byte[3 + __len.length + this.mLen];
		buffer = BluetoothUtil.fill(buffer, (byte) 0);
		
		int offset = 0;
		
		buffer[offset++] = HOST_TO_DEVICE_DATA_START;
		buffer[offset++] = this.mCMD;
		
		for (byte value : __len) {
			buffer[offset++] = value;
		}
		
		for (int index = 0; index < this.mLen; index++) {
			// mData must hold at least mLen bytes. The constructor ensures this when mLen is
			// positive.
			buffer[offset++] = this.mData[index];
		}
		
		// 计算校验和，下标位0的开始标志不纳入校验
		buffer[offset] = BluetoothUtil.checksum(buffer, 1, offset - 1);
		
		return buffer;
	}	

	@Override
	public final String toString() {
		return "DataPackage [mCMD=" + mCMD + ", mLen=" + mLen + ", mData=" + Arrays.toString(mData) + "]";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeByte(mCMD);
		parcel.writeInt(mLen);
		
		if (mLen > 0) {
			parcel.writeByteArray(mData);
		}
	}
}
