/*
 * Hands a print job to an external service and reports its answer. The label size, copy count, gap
 * and image list go into an Intent, and the method binds to that service. Once connected, the
 * callback calls the service once, shows its result as a toast and unbinds. connState and conn are
 * shared with Close so that only one of the two paths unbinds a given connection. The print method
 * returns at once, before the service has replied.
 */
package cn.com.ixvodor.extapi.declare;

import Jack.WewinPrinterHelper.IService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PrinterH50 {
	private String result;
	private Context context;
	private ServiceConnection conn;
	private int connState = 0/*1: service connection already unbound*/;

	private IService iService;

	/**
	 * Builds a parameter map holding one image entry, placed at left 5, top 10 with no rotation,
	 * its bitmap stored as PNG bytes.
	 */
	public static HashMap<String, Object> GetPrintHashMap(Bitmap image) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        ArrayList<Map<String,Object>> imageList = new ArrayList<Map<String,Object>>();
        HashMap<String, Object> hashtable0 = new HashMap<>();
        hashtable0.put("left", 5);
        hashtable0.put("top", 10);
        hashtable0.put("rotate", 0);
        hashtable0.put("img", Bitmap2Bytes(image));
        imageList.add(hashtable0);
        paramsMap.put("image", imageList);
        return paramsMap;
    }

    private static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
    
    public	int PrintContent_H50(ArrayList<HashMap<String, Object>> barcodes, int printCount, Context context, int modelWidth, int modelHeight, int ddfGap) {
		
		this.context = context;
		
		Intent intent = new Intent();//意图对象：动作 + 数据
		intent.setComponent(new ComponentName("com.ixvodor.server", "com.ixvodor.server.Printer"));

		intent.putExtra("modelWidth", modelWidth);
	    intent.putExtra("modelHeight", modelHeight);
		intent.putExtra("printCount", printCount);
		intent.putExtra("ddfGap", ddfGap);
		
		intent.putExtra("printHashtable", barcodes);
		// Reset so that the new binding can be unbound, since a previous unbind left this at 1.
		connState = 0;
		conn = new ServiceConnection() {
		    public void onServiceDisconnected(ComponentName name) {
		        iService = null;
		    }
		    public void onServiceConnected(ComponentName name, IBinder service) {
		    	try{
		    		iService = IService.Stub.asInterface(service);//具体接口
		    		if (iService != null){
		    			result = iService.callMethodInService();
		    		}else{
		    			result = "访问打印接口为空";
		    		}
		    	}catch (RemoteException e){
		    		result = e.getMessage();
		    	}finally{
		    		// If a later print call has already replaced conn, this older connection is
		    		// unbound directly, leaving the newer binding's state untouched.
		    		if (conn == this) {
		    			unBindServiceConnect();
		    		} else {
		    			context.unbindService(this);
		    		}
		    	}

		    	Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		    }
		};

		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		
		// The value is returned without waiting for the service; the real outcome only appears in
		// the toast.
		return 3;
    }
    
    private void unBindServiceConnect() {
    	// The connState check stops a second unbind when both Close and the connection callback
    	// run for the same binding.
    	if (context != null && conn != null && connState != 1) {
			context.unbindService(conn);
			connState = 1;
			conn = null;
		}
    }
    
    public void Close(){
    	unBindServiceConnect();
    }
}
