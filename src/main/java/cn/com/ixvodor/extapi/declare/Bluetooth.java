/*
 * Wraps the default Bluetooth adapter and one RFCOMM socket, with its input and output streams,
 * for a single remote device at a time. BoundDevice pairs a device, and connect opens the socket
 * and fills both streams. The two SendData and two ReceiveData methods then use those streams, and
 * close drops them again. The volatile isconnect flag is shared by all of these. socketIsClosed
 * and close can reset it, which stops ReceiveData's wait loop.
 */
package cn.com.ixvodor.extapi.declare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.UUID;

public class Bluetooth {
	
	public enum chkType{
		Search,
		Bound
	}
	
	public enum charsetType{
		GB2312,
		GBK,
		UTF8
	}
	
	/**
	 * Null when the device has no Bluetooth hardware, which is why most methods test it before
	 * use.
	 */
	private final BluetoothAdapter btAdapt;
	private BluetoothSocket btSocket;
	private BluetoothDevice btDev;
	private volatile boolean isconnect;
	protected final String SPP_UUID="00001101-0000-1000-8000-00805F9B34FB";//获取UUID
	private OutputStream   outStream=null;// 获取输出流
	private InputStream   inStream=null;// 获取输入流
	
	private volatile boolean _discoveryFinished;
	
	protected byte mInputMode;
	protected byte mOutputMode;

	public Boolean isConnect() {
		return isconnect;
	}
	
	public void set_isConnect(boolean v) {
		isconnect = v;
	}
	
	public Boolean hasAdapter(){
		return btAdapt!=null;
	}
	
	public Bluetooth(){ 
		btAdapt = BluetoothAdapter.getDefaultAdapter();
	}	       
	
	public BluetoothAdapter adapter(){
		return btAdapt;
	}
	
	public boolean is_discoveryFinished() {
		return _discoveryFinished;
	}

	public void set_discoveryFinished(boolean _discoveryFinished) {
		this._discoveryFinished = _discoveryFinished;
	}	
	
	/**
	 * Returns an empty string on success, or a readable error message. Pairing is only requested
	 * when the device is not already bonded.
	 */
	public String BoundDevice(String macAdd){	
		if (btAdapt!=null) btAdapt.cancelDiscovery();
		
		if(!BluetoothAdapter.checkBluetoothAddress(macAdd))
			return "获取远程蓝牙设备Mac地址失败！";
		
		if(btAdapt==null)	return "获取蓝牙设备对象失败！";
		
    	btDev=btAdapt.getRemoteDevice(macAdd);
    	
    	if(btDev==null)	return "创建远程蓝牙设备对象失败！";
		
		try {
			if(btDev.getBondState()!=BluetoothDevice.BOND_BONDED){
				if(!BluetoothHelper.createBond(btDev)){
					return "配对打印机失败！";
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return "系统异常，配对蓝牙设备请求失败！";
		}
		
		return "";
	}
    
    public boolean socketIsClosed(){
    	// An adapter that is off or turning off counts as closed even if the socket object still
    	// exists.
    	if(!btAdapt.isEnabled()||btAdapt.getState()==BluetoothAdapter.STATE_TURNING_OFF||btAdapt.getState()==BluetoothAdapter.STATE_OFF){
    		isconnect = false;
    		return true;
    	}
    	
		// Otherwise the result rests on whether the socket and both streams are set, and it also
		// updates isconnect.
		isconnect= btSocket != null && inStream != null && outStream != null;
		
		return !isconnect;
    }
    
    public boolean connect(final String macAdd){	
    	boolean r = true;
    	
		// Marks discovery as finished so that code polling is_discoveryFinished stops waiting once
		// a connection is attempted.
		set_discoveryFinished(true);	
		
		if (btAdapt!=null) btAdapt.cancelDiscovery();
		
		if(!BluetoothAdapter.checkBluetoothAddress(macAdd)){
			close();
			return false;
		}
		
		if(btAdapt==null) return false;
		
		// BoundDevice may already have pointed btDev at macAdd, so compare with the open socket.
		if(isconnect && btSocket!=null && !macAdd.equals(btSocket.getRemoteDevice().getAddress()))
			close();
		
    	btDev=btAdapt.getRemoteDevice(macAdd);
		
		try {
			// When already connected to this device, no new socket is made and the method returns true.
			if(!isconnect){				
				if(btDev==null){
					r = false; 
				}
				else{
					// The fixed UUID selects the serial port service on the remote device for the
					// RFCOMM socket.
					UUID uuid=UUID.fromString(SPP_UUID);				
					btSocket=btDev.createRfcommSocketToServiceRecord(uuid);
					btSocket.connect();// 通过套接字连接设备
					outStream=btSocket.getOutputStream(); // 获取输出流
					inStream=btSocket.getInputStream(); // 获取输入流					
					System.out.println("连接成功！");
				}
			}				
		} catch (Exception e) {
			System.out.println("连接失败，原因："+e);
			r = false;
		}
    	
    	// Any failure releases a half-opened socket, so a later connect starts from a clean state.
    	if(!r)
    		close();
    	
    	return  r;
    }
    
    public void openBluetooth(){   	
    	if(btAdapt!=null&&!btAdapt.isEnabled()) btAdapt.enable();
    }
    
    public void closeBluetooth(){  
    	
    	if(btAdapt!=null&&btAdapt.isEnabled()) btAdapt.disable();
    }	
    
    public BluetoothDevice connectDevice(){
    	return btDev;
    }    
    
    /**
     * Cancels discovery first, then releases the socket and both streams and nulls each one. If
     * any close throws, isconnect is set back to true.
     */
    public void close(){    	    	
        isconnect=false;
        try{
            if(btAdapt!=null){btAdapt.cancelDiscovery();}
            if(btSocket!=null){
                btSocket.close();
                btSocket = null;
            }
            if (inStream != null){
            	inStream.close();
                inStream = null;
            }
            if (outStream != null){
             	outStream.close();  
                outStream = null;
            }            
        }catch(Exception ex){
            isconnect=true;
            System.out.println("关闭连接失败，原因："+ex);
        }
    }
	
	/**
	 * Reads one frame whose first byte is 0x66 and whose second byte is the frame's total length.
	 * It polls every 50 ms and gives up with null after about 5 seconds without data. For example,
	 * header bytes 0x66, 0x0A lead to reading 8 more bytes and returning a 10-byte array.
	 */
	public byte[] ReceiveData() {
		byte[] res = null;
		
		try {
			if(inStream!=null){
				long b4=new Date().getTime();
				long timev;
				byte[] d=new byte[256];
				int c = 0,i=0;
				
				while(!socketIsClosed()&&isConnect()){
					while (inStream.available() == 0){
						timev = (new Date().getTime() - b4) / 1000;// Second.											
						if (timev > 5){ 
							return res;
						}else{
							Thread.sleep(50);
						} 
					}
					
					i=inStream.read(d, 0, 2);
					if(i>0){
						c=i;
						break;
					}						
				}
					
				if(c > 0){					
					// 报文以0x66开头，第二个字节为报文总长度
					if(d[0]!=0x66)
						return res;					
	       			
					// If only one byte arrived, it waits and reads the length byte separately
					// before using d[1].
					if(c==1){
						Thread.sleep(500);
						c+=inStream.read(d, 1, 1);
					}
					
					i=inStream.read(d, 2, (d[1]&0xff)-2);
					
					c+=i;					
					// Partial reads are retried every 500 ms until the byte count equals the
					// declared length. The 256-byte buffer holds any length up to 255.
					while(c!=(d[1]&0xff)){
						Thread.sleep(500);
						i=inStream.read(d, c, (d[1]&0xff)-c);
						c+=i;
					}
					
					res=new byte[c];
					System.arraycopy(d, 0, res, 0, c);
				}
			}

		} catch (Exception e){
			System.out.println("接收信息失败，原因："+e);
			res=null;
		}
		
		return res;
	}
    
	/**
	 * Returns the number of bytes written, or -1 when not connected, when data is null, or on
	 * error. An error also closes the connection.
	 */
	public int SendData(byte[] data)	{
		int res=-1;
		
		try{
			if(outStream!=null&&data!=null)	{
				// Large payloads are written in 4096-byte chunks with a 5 ms pause between them.
				// For example, 10000 bytes go out as writes at offsets 0 and 4096, then 1808 bytes
				// from offset 8192.
				if(data.length>4096){
					int p=data.length;
					int b=0;
					while(b<data.length&&p>=4096) {
						outStream.write(data, b, 4096);
						
						p-=4096; b+=4096;
						Thread.sleep(5);
					}
					
					if(p>0) {
						Thread.sleep(5);
						outStream.write(data, data.length-p, p);
					}
				}else
					outStream.write(data, 0, data.length );
				
				outStream.flush();
				res=data.length;
			}
		}catch(Exception ex){
			close();
			System.out.println("发送信息失败，原因："+ex);
		}
		
		return res;
	}
	
	/**
	 * Returns the encoded byte count, not the character count. It depends on the charset: a
	 * Chinese character is two bytes in GBK but three in UTF-8.
	 */
	public int SendData(String data, charsetType type)	{
		int res=-1;
		
		try{
			if(outStream!=null)	{
				String ts="";
				switch(type){
				case GB2312:ts="GB2312";break;
				case GBK:ts="GBK";break;
				case UTF8:ts="UTF-8";break;	
				}
				
				byte b[]=data.getBytes(ts);
				outStream.write(b);	
				outStream.flush();
				res=b.length;
			}
		}catch(Exception ex){
			System.out.println("发送信息失败，原因："+ex);
		}
		
		return res;
	}
	
	/**
	 * Performs a single read into a buffer of at least 256 bytes and returns the whole buffer, not
	 * a trimmed copy. So with size 10 and 4 bytes read, the caller gets 256 bytes of which only
	 * the first 4 were filled.
	 */
	public byte[] ReceiveData(int size) {
		byte[] res = null;
		
		try {
			if(inStream!=null){					
				int i=0;
				
				byte[] d=new byte[Math.max(size, 256)];
				
				i=inStream.read(d);
				
				if(i>0)
					res=d;
			}

		} catch (Exception e){
			System.out.println("接收信息失败，原因："+e);
			res=null;
		}
		
		return res;
	}
	
}
