/*
 * Hosts a DialogFragment inside a bare activity that lists call, SMS or email entries from a
 * JSON-encoded CallPayload and acts on the one clicked. The activity copies its two string extras
 * into the fragment's arguments. Once its activity exists, the fragment parses them with Gson,
 * fills a list of radio-button rows and dispatches on the clicked item's type. Dismissing the
 * dialog finishes the host activity, so closing one closes the other.
 */
package in.lansavik.android.base.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.getvymo.android.R;

import hello.call.CallPayload;
import hello.call.SelectItem;

import app.calls.PhoneUtil;
import app.ui.adapter.ListItemAdapter;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.suggested.Source;

public class SingleSelectDialog extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);

        // Both extras are passed on as raw JSON strings, and parsing waits until the fragment's
        // onActivityCreated.
        SingleSelectDialogFragment singleSelectDialogFragment = SingleSelectDialogFragment.newInstance(
                getIntent().getStringExtra("SingleSelectDialogViewModel"),
                getIntent().getStringExtra("source"));

        singleSelectDialogFragment.show(getSupportFragmentManager(), SingleSelectDialog.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
    }

    /**
     * The fragment is its own item-click listener, which it registers on the list in
     * onActivityCreated.
     */
    public static class SingleSelectDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
        private ListView listView;
        private CallPayload viewModel;
        private ListItemAdapter<SelectItem> adapter;
        private TextView titleView;
        private Source source;
        /**
         * The position indexes the same item list given to the adapter, so a row maps to its item.
         * For "call", the item's value is written into the payload's CallInfo as the number before
         * the call starts. SMS and email pass the value straight on. Any other type does nothing.
         * The lead is null when the payload has no CallInfo.
         */
        private void onOptionSelected(int position) {
            SelectItem selectedItem = viewModel.getItems().get(position);
            CallInfo callInfo = viewModel.getCallInfo();
            Lead lead = callInfo != null ? callInfo.getLead() : null;

            switch (selectedItem.getType()){
                case "call":
                    viewModel.getCallInfo().setNumber(viewModel.getItems().get(position).getValue());
                    PhoneUtil.startCall(getActivity(), viewModel.getCallInfo(), source, lead);
                    break;
                case "sms":
                    Util.handleSMSFlow(getActivity(), lead, selectedItem.getValue());
                    break;
                case "email":
                    Util.sendEmail(getActivity(), selectedItem.getValue(), null, null);
                    break;
            }
        }

        /**
         * Keeps both strings in the fragment's arguments, which the framework keeps when the
         * fragment is recreated, so nothing is parsed here.
         */
        public static SingleSelectDialogFragment newInstance(String viewModel, String source) {
            SingleSelectDialogFragment f = new SingleSelectDialogFragment();
            Bundle args = new Bundle();
            args.putString("SingleSelectDialogViewModel", viewModel);
            args.putString("source", source);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // This runs after onCreateView, so listView and titleView are already set. The source
            // extra is itself JSON for a Source object.
            viewModel = Gson.getInstance().fromJson(getArguments().getString(
                    "SingleSelectDialogViewModel"), CallPayload.class);
            source=Gson.getInstance().fromJson(getArguments().getString(
                    "source"), Source.class);

            titleView.setText(viewModel.getId());

            adapter = new ListItemAdapter<SelectItem>(getActivity(), viewModel.getItems()) {
                @Override
                protected int getLayoutResId() {
                    return R.layout.single_select_dialog_row;
                }

                @Override
                protected void bindView(View view, SelectItem item) {
                    TextView textView = (TextView) view.findViewById(R.id.single_select_row_tv);
                    RadioButton radioButton = (RadioButton) view.findViewById(R.id.single_select_row_rb);

                    textView.setText(item.getValue());

                    // Every bind sets both the checked state and a drawable tinted by
                    // paintImageInBrandedColor, so selected and unselected rows differ in both.
                    if (item.isSelected()) {
                        radioButton.setChecked(true);
                        radioButton.setButtonDrawable(UiUtil.paintImageInBrandedColor(SingleSelectDialogFragment.this.getResources()
                                .getDrawable(R.drawable.abc_btn_radio_material)));
                    } else {
                        radioButton.setButtonDrawable(UiUtil.paintImageInBrandedColor(SingleSelectDialogFragment.this.getResources()
                                .getDrawable(R.drawable.abc_btn_radio_to_on_mtrl_000)));
                        radioButton.setChecked(false);
                    }
                }
            };

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            getDialog().setTitle(viewModel.getId());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.single_select_dialog, null, false);
            listView = (ListView) rootView.findViewById(R.id.single_select_list);
            titleView = (TextView) rootView.findViewById(R.id.single_select_dialog_title_tv);
            // A window feature has to be requested before the dialog's content is set, which is
            // why this happens during view creation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return rootView;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            // The fragment can already be detached when dismissed, and then there is no activity
            // to finish.
            if(getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onOptionSelected(position);
        }
    }
}
