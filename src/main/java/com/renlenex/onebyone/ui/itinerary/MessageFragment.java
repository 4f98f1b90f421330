/*
 * Shows the user's messages in a list, fetched from the server when the network is up and
 * otherwise read from MessageDatabase. Server replies come back through onSuccess, which stores
 * the messages and regards, keeps the reply's lastPushTime for the next request, sets
 * AppCounters.newMessageCount and broadcasts a count refresh. The list is then rebuilt from the
 * database. A delete runs from the context menu on selectedMessage through confirmDelete's dialog
 * to deleteMessage, and clear-all empties the table and reloads. The adapter field doubles as the
 * sign that a non-empty list has been shown.
 */
package com.renlenex.onebyone.ui.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlenex.onebyone.common.AppCounters;
import com.renlenex.onebyone.data.db.ItineraryDatabase;
import com.renlenex.onebyone.data.db.MessageDatabase;
import com.renlenex.onebyone.data.db.keyInfoDatabase;
import com.renlenex.onebyone.data.exception.OpenDatabaseException;
import com.renlenex.onebyone.data.model.Message;
import com.renlenex.onebyone.data.model.Regard;
import com.renlenex.onebyone.data.net.CommandId;
import com.renlenex.onebyone.data.net.GenerateRequest;
import com.renlenex.onebyone.data.net.Request;
import com.renlenex.onebyone.data.net.ResponseData;
import com.renlenex.onebyone.data.net.ResponseListener;
import com.renlenex.onebyone.travel.OneByOneTravelApplication;
import com.renlenex.onebyone.travel.R;
import com.renlenex.onebyone.ui.MessageDetailActivity;
import com.renlenex.onebyone.ui.widget.BaseFragment;
import com.renlenex.onebyone.ui.widget.pushlist.PushListHelper;
import com.renlenex.onebyone.ui.widget.pushlist.PushListListener;
import com.renlenex.onebyone.utils.DialogUtils;
import com.renlenex.onebyone.utils.NetworkUtils;
import com.renlenex.onebyone.utils.PreferenceUtils;
import com.renlenex.onebyone.utils.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements
		ResponseListener, PushListListener {

	ListView messageListView;
	PushListHelper pushListHelper;
	/**
	 * The message the context menu acts on; read by onContextItemSelected and reset to null after
	 * each delete.
	 */
	Message selectedMessage;

	/**
	 * Assigned only when showMessages gets a non-empty list, so it stays null until then;
	 * showDeleteButton and onResume check it.
	 */
	private MessageAdapter adapter;
	/**
	 * Holds "message_lastTime", written from each reply's lastPushTime and sent with the next list
	 * request.
	 */
	private keyInfoDatabase keyInfo = new keyInfoDatabase();
	View.OnCreateContextMenuListener contextMenuListener = new MessageContextMenuListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not resolved against
		// container.
		return inflater.inflate(R.layout.message_fragment, null);
	}

	private android.widget.AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(
			this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.messageListView = (ListView) getView().findViewById(R.id.msgListView);
		this.messageListView.setOnItemClickListener(this.itemClickListener);
		this.messageListView.setOnItemLongClickListener(this.itemLongClickListener);
		this.messageListView.setOnCreateContextMenuListener(this.contextMenuListener);
		// Must exist before loadMessages, because requestMessages wraps its response listener with
		// this helper.
		this.pushListHelper = new PushListHelper(this.messageListView, this);
		setCurrentTitle();
		// An empty adapter is set first so the list has one before any data arrives.
		this.messageListView.setAdapter(new MessageAdapter(this, getActivity(),
				new ArrayList<Message>()));
		loadMessages();
	}

	private void setCurrentTitle() {
		TextView currTxt = (TextView) getView().findViewById(R.id.currText);
		if (currTxt != null) {
			currTxt.setText(R.string.message);
		}
	}

	/**
	 * The button is shown only when the adapter holds at least one row, and tapping it starts
	 * clear-all; otherwise it is hidden.
	 */
	public void showDeleteButton(ImageView btn) {
		if (btn != null && this.adapter != null && this.adapter.getCount() > 0) {
			btn.setVisibility(View.VISIBLE);
			btn.setImageResource(R.drawable.message_delete_btn);
			btn.setOnClickListener(new ClearAllClickListener(this));
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoad() {
	}

	/**
	 * When offline, stored messages are shown at once. When online, nothing more is shown until
	 * the reply, after which onSuccess rebuilds the list from the database.
	 */
	private void loadMessages() {
		if (NetworkUtils.isNetworkAvailable()) {
			requestMessages();
		} else {
			loadLocalMessages();
		}
	}

	/**
	 * A database open failure is only logged, and the screen keeps what it showed before.
	 */
	final void loadLocalMessages() {
		try {
			showMessages(new MessageDatabase().getAllMessage());
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
			return;
		}
	}

	private void showMessages(List<Message> messages) {
		LinearLayout txtMessage = (LinearLayout) getView().findViewById(R.id.noMsgDefNoticeLayout);
		// A null or empty list hides the cur button, sets an empty adapter and shows the notice
		// layout, which retries on tap.
		if (messages == null || messages.size() < 1) {
			getView().findViewById(R.id.cur).setVisibility(View.GONE);
			this.messageListView.setAdapter(new MessageAdapter(this,
					getActivity(), new ArrayList<Message>()));
			txtMessage.setVisibility(View.VISIBLE);
			txtMessage.setOnClickListener(new MessageRefreshClickListener(this));
		}
		else {
			txtMessage.setVisibility(View.GONE);
			// A new adapter is built for every non-empty load rather than updating the old one.
			this.adapter = new MessageAdapter(this, getActivity(), messages);
			this.messageListView.setAdapter(this.adapter);
			if (this.adapter.getCount() > 0) {
				showDeleteButton((ImageView) getView().findViewById(R.id.cur));
			}
		}

	}

	@Override
	public void onRefresh() {
		// Offline, a pull to refresh sends nothing.
		if (NetworkUtils.isNetworkAvailable()) {
			requestMessages();
		}
	}

	public void clearMessages() {
		try {
			new MessageDatabase().clear();
		} catch (OpenDatabaseException e) {
			e.printStackTrace();
		}
		// After a successful clear, this reload takes the empty branch of showMessages, so the
		// notice appears and the button hides.
		loadLocalMessages();
	}

	@Override
	public void onSuccess(ResponseData responseData) {
		// Replies with another command or without "messages" skip saving but still reach the
		// reload at the end.
		if (responseData == null || responseData.result == null) {
			return;
		}
		Object messages;
		boolean pushMessage;
		Context context;

		messages = responseData.result.get("messages");


		if (messages != null && CommandId.COMMAND_MESSAGE_LIST == responseData.command.intValue()) {
			// save messages and regards
			List<Message> msgList = new ArrayList<Message>();

			// a value whose text is "null" carries no messages
			pushMessage = (messages == null
			|| "null".equals(messages.toString().trim())) ? false : true;

			// "messages" may hold a single Message or a List; a single one is wrapped, so it
			// counts as one below.
			if (pushMessage && responseData.result.get("messages") instanceof Message) {
				msgList.add((Message) messages);
			} else if (pushMessage) {
				msgList.addAll((List<Message>) messages);
			}

			List<Regard> regardsList = new ArrayList<Regard>();
			Object regardsObj = responseData.result.get("regards");
			// Regards accept the same two shapes; any other value leaves the list empty.
			if (regardsObj != null && regardsObj instanceof Regard) {
				regardsList.add((Regard) regardsObj);
			} else if (regardsObj != null && regardsObj instanceof List) {
				regardsList.addAll((List<Regard>) regardsObj);
			}

			// requestMessages reads this key to build the next request.
			keyInfo.saveValue("message_lastTime", responseData.result.get("lastPushTime").toString());

			// Counts only this batch; for example, a reply with one Message sets the counter to 1.
			AppCounters.newMessageCount = msgList.size();

			// The application context, so the batch is saved even when the view is already gone;
			// the cursor above has moved past it.
			context = OneByOneTravelApplication.instance;

			// Without the application instance, the broadcast and the database write are both
			// skipped.
			if (context == null) {
				return;
			}
			// 通知刷新消息数量
			context.sendBroadcast(new Intent("com.onebyone.refreshMessageCount"));

			MessageDatabase messageDatabase = new MessageDatabase();
			try {
				// Both writes share one try, so if saving messages fails, the regards are not
				// saved either.
				messageDatabase.updateMessages(msgList);
				messageDatabase.updateRegards(regardsList);
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
			}
		}
		// The screen is rebuilt from the database, so it shows exactly what was stored; with the
		// view gone there is nothing to rebuild.
		if (getView() != null) {
			loadLocalMessages();
		}
	}

	@Override
	public void onError(ResponseData responseData) {

		// Only a toast is shown; the list keeps its current contents.
		UtilToast.showShortToast(responseData.errorMsg);
	}

	private void requestMessages() {
		Context context = OneByOneTravelApplication.instance;
		String userId = PreferenceUtils.getPhone(context);
		int loginType = PreferenceUtils.getLoginType(context);
		ItineraryDatabase itineraryDB = new ItineraryDatabase();
		List<String> tourGroupIds;

		try {
			// The tour group ids come from the itinerary table for the current login type. If that
			// table can't be opened, no request is sent.
			tourGroupIds = itineraryDB.getTourGroupId(PreferenceUtils.getLoginType(context));
		} catch (OpenDatabaseException openDatabaseE) {
			openDatabaseE.printStackTrace();
			return;
		}

		Request request = GenerateRequest.getMessageListRequest(userId,
				keyInfo.getValue("message_lastTime"), loginType, tourGroupIds);
		// The listener is wrapped by pushListHelper, so the reply also goes through the pull-list
		// helper.
		sendRequest(pushListHelper.wrapListener(this), request);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every context menu item leads to a delete of selectedMessage, and returning true marks
		// the selection handled.
		confirmDelete(selectedMessage);

		return true;
	}

	private void confirmDelete(Message msg) {
		// A null message shows no dialog.
		if (msg != null) {
			DialogUtils.createDialog(null, "删除消息", 
					true, "确认", new DeleteMessageClickListener(this,msg), 
					getActivity());
		}
	}

	final void deleteMessage(Message msg) {
		if (msg != null) {
			// messages of type 6 are JPush messages
			if (msg.getMessageType() == 6) {
				deleteJpushMessage(msg);
				if (this.adapter != null) {
					this.adapter.refresh(msg);
				}
				selectedMessage = null;
			} else {
				try {
					MessageDatabase messageDatabase = new MessageDatabase();
					messageDatabase.deleteMessageByMessageTime(msg
							.getMessageTime());
				} catch (OpenDatabaseException e) {
					e.printStackTrace();
				}

				if (this.adapter != null) {
					this.adapter.refresh(msg);
				}
				selectedMessage = null;

				getActivity().sendBroadcast(new Intent("com.onebyone.refreshMessageCount"));
			}
		}
	}

	private void deleteJpushMessage(Message msg) {
		if (msg != null) {
			try {
				MessageDatabase messageDatabase = new MessageDatabase();
				messageDatabase.deleteJpushMsg(msg);
			} catch (OpenDatabaseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The whole message travels as a Parcelable under "msgObject"; a null message opens nothing.
	 */
	final void openMessageDetail(Message msg) {
		if (msg != null) {
			Intent intent = new Intent(getActivity(),
					MessageDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("msgObject", msg);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload runs only after a non-empty list has been shown, since onActivityCreated
		// already does the first load.
		if(this.adapter != null){
			loadLocalMessages();
		}
	}
}
