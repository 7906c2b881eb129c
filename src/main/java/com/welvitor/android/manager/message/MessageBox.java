/*
 * Fetches the signed-in user's messages from the server and shows them in a list whose rows get
 * rounded top, middle or bottom backgrounds. onCreate opens a progress dialog and sends task
 * SEARCH_MESSAGE. getRequestContent builds that request's body from the session and user ids.
 * parseResponse turns the reply into MsgData and then rebuilds lstMsgData, which both the adapter
 * and the click handler read. Tapping a row starts MessageDetail for a result, and a RESULT_OK
 * answer sends the same request again, so the list shows any deletion made there.
 */
package com.welvitor.android.manager.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.android.ManagerActivity;
import com.welvitor.android.R;
import com.welvitor.android.manager.DBModel.MessageDBHelper;
import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.config.GlobalVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's messages, fetched when the screen opens and again when MessageDetail returns.
 * The server's rows are ordered by their sort value, lowest first, and followed by the pushed
 * messages kept on the device, newest first. Tapping a row opens MessageDetail.
 */
public class MessageBox extends ManagerActivity {

	/**
	 * View slots for one row; getView fills a new one on every call and does not keep it on the
	 * view.
	 */
	class Holder {
		TextView txtMsg;
		TextView txtTime;
	}

	/**
	 * Serves lstMsgData to the ListView. getItem and getItemId both return the position rather
	 * than the entity, so callers index lstMsgData themselves, as the click handler does.
	 */
	class myAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return lstMsgData.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) MessageBox.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.message_item, null);
			Holder holder = new Holder();
			holder.txtMsg = (TextView) view.findViewById(R.id.txtMsg);
			holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
			holder.txtMsg.setText(lstMsgData.get(position).Messagebody);
			holder.txtTime.setText(lstMsgData.get(position).receiveTime);
			// The background follows the position. With 3 rows, row 0 gets the top shape, row 2
			// the bottom and row 1 the middle. With a single row, position 0 passes the first test
			// and gets the top shape; the size > 1 check keeps it from also counting as the last
			// row.
			if(position == 0){
				view.setBackgroundResource(R.drawable.circle_list_top);
			}else if(lstMsgData.size() > 1 && position == lstMsgData.size() - 1){
				view.setBackgroundResource(R.drawable.circle_list_bottom);
			}else{
				view.setBackgroundResource(R.drawable.circle_list_middle);
			}
			return view;
		}

	}

	private static final String TAG = "MessageBox";
	private ListView lstMessage;

	/**
	 * Rows the adapter shows: the sorted server messages followed by the local ones, rebuilt in
	 * full on every handled reply.
	 */
	private List<MessageEntity> lstMsgData = new ArrayList<MessageEntity>();
	/**
	 * Server messages from the latest reply whose result was "000", refilled by
	 * parseMessageResponse.
	 */
	private List<MessageEntity> MsgData = new ArrayList<MessageEntity>();

	private myAdapter mAdapter = new myAdapter();
	/**
	 * Task id passed to sendRequest and matched in getRequestContent and parseResponse.
	 */
	private final static int SEARCH_MESSAGE = 0;

	private DataSource mDataSource = DataSource.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_box);
		iniView();

		// The dialog is opened only here; the refetch from onActivityResult sends the request
		// without it.
		showProgress(null, "获取数据中...", null, null, true);
		sendRequest(this, SEARCH_MESSAGE, 0);
	}


	public void iniView() {

		lstMessage = (ListView) findViewById(R.id.lstMessages);
		lstMessage.setDivider(null);
		lstMessage.setAdapter(mAdapter);
		lstMessage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes lstMsgData directly, because the adapter shows rows in that
				// same order.
				MessageEntity mEntity = lstMsgData.get(position);
				goDetail(mEntity);
			}
		});
	}


	/**
	 * Passes the id, body and time as extras under the keys MessageDetail reads.
	 * parseMessageResponse never sets _ID, so server messages send a null message_id.
	 */
	protected void goDetail(MessageEntity mEntity) {
		String message_id = mEntity._ID;
		String messageBody = mEntity.Messagebody;
		String messageTime = mEntity.receiveTime;
		

		Intent intent = new Intent(this, MessageDetail.class);
		intent.putExtra("messageBody", messageBody);
		intent.putExtra("messageTime", messageTime);
		intent.putExtra("message_id", message_id);
		// onActivityResult checks only the result code, so request code 0 is never compared.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// MessageDetail's goback always sets RESULT_OK, so both its back icon and a confirmed
		// delete lead to a refetch here. Leaving by the system back key gives RESULT_CANCELED and
		// no refetch.
		if (resultCode == RESULT_OK) {
			sendRequest(this, SEARCH_MESSAGE, 0);
		}
	}
	
	@Override
	public String getRequestContent(int taskID) {
		String operCode = null;
		switch (taskID) {
		case SEARCH_MESSAGE:
			// The body is the MESSAGE_NOTIFIY prefix followed by the JSON from getMessageRC; any
			// other task id returns null.
			operCode = GlobalVariable.MESSAGE_NOTIFIY + getMessageRC();
			break;
		default:
			break;
		}
		return operCode;
	}

	/**
	 * Builds {"session_id": …, "user_id": …} from DataSource. If building fails, the exception is
	 * dropped and an empty string comes back, so the request carries only the prefix.
	 */
	private String getMessageRC() {
		String rc = "";
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("session_id", mDataSource.getSessionId());
			jsonObject.put("user_id", mDataSource.getSuserId());
			Log.v(TAG, jsonObject.toString());
			rc = jsonObject.toString();
		} catch (Exception e) {

		}
		return rc;
	}
	
	@Override
	public boolean parseResponse(int taskID, String response) throws JSONException {
		// The base class sees the reply first, and the message list is parsed here only when it
		// reports the reply unhandled. The method returns true either way.
		boolean handled = super.parseResponse(taskID, response);
		if (handled == false) {
			switch (taskID) {
			case SEARCH_MESSAGE:
				// When the reply's result is not "000", MsgData keeps the previous fetch, and that
				// fetch is shown again below.
				parseMessageResponse(response);
				// Clearing before adding both sources keeps a refetch from duplicating rows.
				lstMsgData.clear();
				lstMsgData.addAll(MsgData);
				// then the pushed messages that NotificationReceiver kept on this device
				MessageDBHelper pushed = new MessageDBHelper();
				lstMsgData.addAll(pushed.getAllMessages(this, mDataSource.getSuserId()));
				// The helper is closed as soon as its rows have been copied into lstMsgData.
				pushed.closeDB();
				// The toast shows only when both the server and the local store yield nothing.
				if (lstMsgData.size() == 0)
					Toast.makeText(this, "暂时没有消息", Toast.LENGTH_SHORT).show();
				// The adapter reads lstMsgData live, so it must be notified after the list is
				// rebuilt.
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;

			}
		}
		return true;
	}




	/**
	 * Reads body.messages as an array of {message, send_time, sort}. A missing key or wrong type
	 * in any element throws JSONException out through parseResponse before lstMsgData is rebuilt.
	 * A "000" reply without "messages" leaves MsgData empty.
	 */
	private void parseMessageResponse(String response) throws JSONException {
		Log.v(TAG, "parseMessageResponse--->" + response);
		JSONObject holder = new JSONObject(response);
		// getString throws JSONException if the reply has no "result" key.
		if (holder.getString("result").equals("000")) {
			MsgData.clear();
			JSONObject body = holder.getJSONObject("body");
			if (body.has("messages")) {
				JSONArray messages = body.getJSONArray("messages");
				for (int i = 0; i < messages.length(); i++) {
					JSONObject msg = messages.getJSONObject(i);
					String message = msg.getString("message");
					String send_time = msg.getString("send_time");
					int sort = msg.getInt("sort");
					MessageEntity messageEntity = new MessageEntity();
					messageEntity.sort  =  sort;
					messageEntity.Messagebody  =message;
					messageEntity.receiveTime = send_time;
					MsgData.add(messageEntity);
				}
				sortList(MsgData);

			}
		} else {
			return;
		}
	}
	
	/**
	 * Orders by sort ascending, so sorts 3, 1, 2 become 1, 2, 3. The comparator compares instead
	 * of subtracting, so extreme int values cannot overflow. Collections.sort is stable, so
	 * messages with equal sort keep the server's order.
	 */
	public void sortList(List<MessageEntity> list){
		Comparator<MessageEntity> comp=new Comparator<MessageEntity>() {
			@Override
			public int compare(MessageEntity lhs, MessageEntity rhs) {
				return lhs.sort>rhs.sort?1:(lhs.sort==rhs.sort?0:-1);
			}
		};
		Collections.sort(list, comp);
	}
}
