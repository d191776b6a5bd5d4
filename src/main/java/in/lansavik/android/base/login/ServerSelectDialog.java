package in.lansavik.android.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import app.config.DataController;
import app.ui.adapter.ListItemAdapter;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists servers by name. Tapping one, or pressing OK, sets DataController's base URL and then
 * notifies the host activity.
 */
public class ServerSelectDialog extends DialogFragment {
  private CodeName[] servers;
  /**
   * The host activity must implement this. It is picked up in onAttach, and a failed cast is only
   * logged.
   */
  public interface ServerSelectListener {
    public void onServerSelected();
  }

  private ServerSelectListener listener;

  private ListItemAdapter<String> createServerAdapter(String[] names) {
    ArrayList<String> serversList =new ArrayList<>(Arrays.asList(names));
    return new ListItemAdapter<String>(getActivity(), serversList) {
      @Override
      public int getItemLayoutId() {
        return R.layout.single_server_name;
      }

      @Override
      protected void bindItem(View view, String server) {
        CustomTextView tvServer = view.findViewById(R.id.tv_server_name);
        tvServer.setText(server);
      }
    };
  }

  /**
   * Input is trimmed before it is saved. Blank input keeps the current base URL, but the listener
   * is still notified.
   */
  private void onOtherServerConfirmed(EditText editText, DialogInterface dialog, int i) {
    if(!editText.getText().toString().trim().isEmpty()) {
      DataController.setBaseUrl(editText.getText().toString().trim());
    }
    listener.onServerSelected();
  }

  private void onServerItemClicked(ListView listView, AdapterView<?> adapterView, View view, int pos,
      long id) {
    // serverNames is built from servers in the same order, so pos also indexes servers. An empty
    // name skips the update, but the listener is still notified and the dialog still dismissed.
    if(listView.getAdapter().getItem(pos) instanceof String
        && !TextUtils.isEmpty((String)listView.getAdapter().getItem(pos))) {
      DataController.setBaseUrl(servers[pos].getCode());
    }
    listener.onServerSelected();
    dismiss();
  }

  /**
   * If no array is set, for example after the system rebuilds the fragment, onCreateDialog lists
   * no servers.
   */
  public static ServerSelectDialog newInstance(CodeName[] servers) {
    ServerSelectDialog dialogFragment = new ServerSelectDialog();
    dialogFragment.setServers(servers);
    return dialogFragment;
  }

  public void setServers(CodeName[] servers) {
    this.servers = servers;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (ServerSelectListener)activity;
    } catch (ClassCastException ex) {
      Log.e("ServerSelectDialog", "exception " + ex.getMessage());
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (servers == null) {
      servers = new CodeName[0];
    }
    //get the length of the servers array
    int n = servers.length;

    //create string array of server names to be sent to the adapter
    String[] serverNames = new String[n];

    //create the layout inflater and the inflated view from the server_select_dialog layout
    LayoutInflater inflater = getActivity().getLayoutInflater();
    // The root is null because the AlertDialog supplies the container through setView.
    View view = inflater.inflate(R.layout.server_select_dialog, null);

    //the inflated view holds a server list (listview) and an other server field (edit text)
    //get an object for each of them
    final EditText otherServer = view.findViewById(R.id.other_server);
    final ListView lvServerList = view.findViewById(R.id.lv_server_list);
    // The field is prefilled with the current base URL. Pressing OK without editing saves that URL
    // again, trimmed.
    if(DataController.getBaseUrl() != null) {
      otherServer.setText(DataController.getBaseUrl());
    }

    //create the string array of server names
    for (int i = 0; i < servers.length; i++) {
      serverNames[i] = servers[i].getName();
    }

    //set an adapter over the server names
    lvServerList.setAdapter(createServerAdapter(serverNames));

    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("Select server").setView(view).setPositiveButton("OK",
        (dialogInterface, i) -> onOtherServerConfirmed(otherServer, dialogInterface, i));

    lvServerList.setOnItemClickListener((adapterView, itemView, pos, id) ->
        onServerItemClicked(lvServerList, adapterView, itemView, pos, id));

    return builder.create();
  }

}
