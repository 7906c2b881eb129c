package cn.com.ixvodor.extapi.universal;

/**
 * 公共类
 */
public class WwCommon {
	/*
	 * 垂直方向的对齐方式
	 */
	public enum VerticalAlignment {
		Top, Center, Bottom
	}

	/*
	 * 水平方向的对齐方式
	 */
	public enum HorizontalAlignment {
		Left, Right, Center
	}

	/*
	 * DPI 对应具体点数
	 */
	public enum DPIDots {
		/**
		 * 180 dpi
		 */
		Dots7(7.08f),
		/**
		 * 203 dpi
		 */
		Dots8(7.99f),
		/**
		 * 288 dpi
		 */
		Dots11(11.33f),
		/**
		 * 300 dpi
		 */
		Dots12(11.81f),
		/**
		 * 600 dpi
		 */
		Dots24(23.62f);

		/**
		 * The value is dots per millimetre, dpi / 25.4. For example 203 / 25.4 = 7.99, 300 / 25.4
		 * = 11.81 and 600 / 25.4 = 23.62. For 180 and 288 dpi the results, 7.087 and 11.338, are
		 * cut to 7.08 and 11.33.
		 */
		private final float value;

		private DPIDots(float value) {
			this.value = value;
		}

		public float getValue() {
			return value;
		}
	}

	/*
	 * 元素类型
	 */
	public enum BlockType {
		/**
		 * 文本
		 */
		Text(0),
		/**
		 * 条形码
		 */
		Barcode(1),
		/**
		 * 二维码
		 */
		Qrcode(2),
		/**
		 * 图片
		 */
		Graphic(3),
		/**
		 * 线条
		 */
		Line(4),
		/**
		 * 矩形
		 */
		Rect(5);

		/**
		 * getValue returns the explicit code, which callers should use rather than the declaration
		 * order.
		 */
		private final int value;

		private BlockType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/*
	 * 设备型号
	 */
	public enum DeviceType {
		/**
		 * 未知
		 */
		unknow,
		/**
		 * W10
		 */
		w10,
		/**
		 * This P1200
		 */
		p1200,
		/**
		 * This H50
		 */
		h50,
		/*
		 * This H51
		 */
		h51,
		/**
		 * This P20
		 */
		p20,
		/**
		 * This P30
		 */
		p30,
		/**
		 * This P31
		 */
		p31,
		/**
		 * This P50
		 */
		p50,
		/**
		 * This P51
		 */
		p51,
		/**
		 * This P70
		 */
		p70,
		/**
		 * This P70s
		 */
		p70s,
		/**
		 * This HS50
		 */
		hs50,
		/**
		 * This DS51/WB51
		 */
		ds51,
		/**
		 * This TP60
		 */
		tp60,
		/**
		 * This DS60
		 */
		ds60,
		/**
		 * This CP50
		 */
		cp50,
		/**
		 * This d50
		 */
		d50,
		/**
		 * This s1
		 */
		s1,
		/**
		 * This i70
		 */
		i70,
		/**
		 * This d70
		 */
		d70
	}


	/*
	 * 连接方式
	 */
	public enum ConnectType {
		/**
		 * 未知
		 */
		unknow,
		/**
		 * BLUETOOTH
		 */
		bluetooth,
		/**
		 * BLUETOOTH_BLE
		 */
		bluetooth_ble,
		/**
		 * SERIALPORT
		 */
		serialport,
		/**
		 * WIFI
		 */
		wifi,
		/**
		 * w10
		 */
		w10,
		/**
		 * h50_old
		 */
		h50_old,
		/*
		 * 网络打印模式
		 */
		network,
		/*
		 * USB
		 */
		usb
	}

	/*
	 * 标签类型
	 */
	public enum LabelType {
		defualt,
		spaceLabel,
		ddfLabel,
		blackMarkLabel,
		transparentLabel
	}

	/*
	 * 文字打印格式
	 */
	public enum WwTextFormat {
		/**
		 * 普通
		 */
		wwTextFormatNormal(0),
		/**
		 * 缩小打印以适应标签
		 */
		wwTextFormatShrink(1);

		private final int value;

		private WwTextFormat(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/*
	 * 标签切刀类型
	 */
	public enum CutOption {
		/**
		 * 默认 根据标签类型自动配置
		 */
		Default(-1),
		/**
		 * 每张标签结束后不切断
		 */
		Option0(0),
		/**
		 * 每张标签结束后切断
		 */
		Option1(1),
		/**
		 * 每2张标签结束后切断
		 */
		Option2(2),
		/**
		 * 每3张标签结束后切断
		 */
		Option3(3);

		private final int value;

		private CutOption(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/*
	 * 多张标签打印时标签的方向
	 */
	public enum Oritention {
		/**
		 * 元素按顺时针方向偏移角度为0度
		 */
		Oritention0(0),
		/**
		 * 元素按顺时针方向偏移角度为90度
		 */
		Oritention90(90),
		/**
		 * 元素按顺时针方向偏移角度为180度
		 */
		Oritention180(180),
		/**
		 * 元素按顺时针方向偏移角度为270度
		 */
		Oritention270(270);

		private final int value;

		private Oritention(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/*
	 * 打印结果
	 */
	public enum PrintResult {
		/**
		 * 未知异常
		 */
		unknowError(-1),
		/**
		 * 连接操作异常
		 */
		connectError(-3),
		/**
		 * 连接设备异常
		 */
		connectDeviceError(-4),
		/**
		 * 创建标签异常
		 */
		createLabelError(-5),
		/**
		 * 打印异常
		 */
		printError(-6),
		/**
		 * 打印机被占用（或正在打印）
		 */
		printingError(-7),
		/**
		 * 预览异常
		 */
		previewError(-8),
		/**
		 * 标签类型有误 没有设置标签格式
		 */
		labelTypeError(-9),
		/**
		 * 打印任务被取消
		 */
		printCancel(-10),
		/**
		 * 权限异常
		 */
		permissionError(-11),
		/**
		 * 打印成功
		 */
		printSuccess(0);

		private final int value;

		private PrintResult(int value) {
			this.value = value;
		}

		public int getValue() {
			// Each call also prints a message as a side effect for -1 and -3 to -8 and for 0.
			// Codes -9, -10 and -11 print nothing.
			switch (value) {
				case -1:
					System.out.println("未知异常");
					break;
				case -3:
					System.out.println("连接操作异常，若使蓝牙连接模式：请尝试打开蓝牙开关，且保证唯一配对示例公司打印机，若使Wifi模式，请在打开WIfi开关，且连接示例公司打印机");
					break;
				case -4:
					System.out.println("连接设备异常，若使蓝牙连接模式：请尝试打开蓝牙开关，且保证唯一配对示例公司打印机，若使Wifi模式，请在打开WIfi开关，且连接示例公司打印机");
					break;
				case -5:
					System.out.println("创建标签异常");
					break;
				case -6:
					System.out.println("打印异常");
					break;
				case -7:
					System.out.println("打印机被占用（或正在打印）");
					break;
				case -8:
					System.out.println("预览异常");
					break;
				case 0:
					System.out.println("打印成功");
					break;
			}
			return value;
		}
	}

	/*
	 * 设置结果
	 */
	public enum SetResult {
		/*
		 * 浓度设置成功
		 */
		darknessSetSuccess(0),
		/*
		 * 浓度设置失败
		 */
		darknessSetfailed(1),
		/*
		 * 切刀类型设置成功
		 */
		cutOptionSetSuccess(2),
		/*
		 * 切刀类型设置失败
		 */
		cutOptionSetfailed(3);

		private final int value;

		private SetResult(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Map 键-值 对
	 */
	@Deprecated
	public enum MapKey {
		/**
		 * 用于MapKey 是定制标签名称
		 */
		LabelTitle("labelTitle"),
		/**
		 * 用于MapKey 是定制标签是否打印
		 */
		DissablePrint("dissablePrint"),
		/**
		 * 用于MapKey 是定制标签禁止打印原因
		 */
		DissablePrintReason("dissableReason");
		/**
		 * These strings are the literal map keys, so they must match exactly;
		 * DissablePrintReason's key is "dissableReason", not its constant name.
		 */
		private final String value;

		private MapKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
