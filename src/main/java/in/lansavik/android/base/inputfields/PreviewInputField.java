/*
 * Read-only form field that shows a rendered content preview: HTML body, content chips, subject
 * and From, Reply-To, To, Cc and Bcc rows. The constructor inflates and wires all views and
 * renders any preview data already on the field type. Later updates come through onEvent: a
 * template code triggers a fetch whose result comes back to onSuccess, and a content code only
 * rebuilds the chips. setPreviewData is the single render path. It stores the data, which
 * getSerializedValue returns as JSON. The recipient rows switch between a compact view and a full
 * view.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import api.ResponseCallback;

import app.contentshare.ContentShareUtils;

import app.share.ContentShareClient;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.inputfields.searchinputfield.ChipsAdapter;
import in.lansavik.android.base.inputfields.searchinputfield.ChipsRecyclerView;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.EmailRecipients;
import in.lansavik.android.core.models.config.docs.ContentMedium;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.docs.PreviewData;
import in.lansavik.android.core.models.docs.PreviewResponse;
import in.lansavik.android.core.models.events.RefreshPreview;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewInputField extends ParentInputField
		implements
		ResponseCallback<PreviewResponse> {

	private Activity mActivity;
	protected View rootView;
	private WebView previewText;
	private CustomTextView emailSubject;
	private LinearLayout mRecipientsLL;
	private ConstraintLayout mFromRecipientsLL;
	private ConstraintLayout mToRecipientsLL;
	private ConstraintLayout mCcRecipientsLL;
	private ConstraintLayout mBccRecipientsLL;
	private RelativeLayout previewInputLayout;
	private RelativeLayout previewDataLayout;
	private CustomTextView previewLabel;
	/**
	 * Set from the preview data on each render that has a subject. Both recipient display modes
	 * and the arrow's visibility read them.
	 */
	List<EmailRecipients> toRecipients;
	List<EmailRecipients> ccRecipients;
	List<EmailRecipients> bccRecipients;
	private String voCode;
	private ContentMedium medium;
	/**
	 * Replaced by an empty instance when the type has none, so that getPreview can read broadcast
	 * and entity metadata without a null check.
	 */
	private InputFieldData inputFieldData;
	private ImageView mArrowView;
	private ChipsRecyclerView mRecyclerView;
	private ChipsLayoutManager mChipsLayoutManager;
	private ChipsAdapter mChipsAdapter;
	/**
	 * Last data passed to setPreviewData. It can be null, and showContentChips updates its
	 * contents.
	 */
	private PreviewData previewData;
	private EventBus bus;

	public PreviewInputField(AppCompatActivity activity, String voCode, InputFieldType inputFieldType, EventBus bus,
			EditMode editMode, String medium) {
		super(activity, bus, editMode, medium);
		this.bus = bus;
		mActivity = activity;
		this.inputFieldType = inputFieldType;
		this.voCode = voCode;
		// The medium arrives as a JSON string. If parsing yields null, getMediumType sends null to
		// the fetch.
		this.medium = Gson.getInstance().fromJson(medium, ContentMedium.class);
		inputFieldData = inputFieldType.getInputFieldData();
		if (inputFieldData == null) {
			inputFieldData = new InputFieldData();
		}

		// Inflated with no parent. The same root is handed out as the input, display and edit
		// view.
		rootView = mActivity.getLayoutInflater().inflate(R.layout.preview_inputfield_layout, null);
		previewInputLayout = (RelativeLayout) rootView.findViewById(R.id.previewInputLayout);
		previewDataLayout = (RelativeLayout) rootView.findViewById(R.id.preview_data_layout);
		previewLabel = (CustomTextView) rootView.findViewById(R.id.label);
		emailSubject = (CustomTextView) rootView.findViewById(R.id.email_subject);
		previewText = (WebView) rootView.findViewById(R.id.preview_text);
		mRecipientsLL = (LinearLayout) rootView.findViewById(R.id.recipients_ll);
		mFromRecipientsLL = (ConstraintLayout) rootView.findViewById(R.id.from_recipients_ll);
		mToRecipientsLL = (ConstraintLayout) rootView.findViewById(R.id.to_recipients_ll);
		mCcRecipientsLL = (ConstraintLayout) rootView.findViewById(R.id.cc_recipients_ll);
		mBccRecipientsLL = (ConstraintLayout) rootView.findViewById(R.id.bcc_recipients_ll);
		mArrowView = (ImageView) rootView.findViewById(R.id.arrow);
		// Starts with no chips. showContentChips replaces the items each time contents change.
		mChipsAdapter = new ChipsAdapter(activity, new ArrayList<ChipsViewModel>(), null, false);
		// The layout places at most three chips in each row.
		mChipsLayoutManager = ChipsLayoutManager.newBuilder(getActivity())
				.setChildGravity(3)
				.setScrollingEnabled(true)
				.setGravityResolver(position -> 3)
				.setOrientation(ChipsLayoutManager.HORIZONTAL)
				.setMaxViewsInRow(3)
				.setRowStrategy(1).build();
		mRecyclerView = (ChipsRecyclerView) rootView.findViewById(R.id.contents_rv);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(mChipsLayoutManager);
		// Turns off nested scrolling, so the chip list does not scroll on its own inside the
		// enclosing form.
		ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
		mRecyclerView.setAdapter(mChipsAdapter);
		previewData = inputFieldType.getPreviewData();
		// preview data may already be available before any preview request
		if (previewData != null) {
			setPreviewData(previewData);
		}
	}

	private String getMediumType() {
		if (medium != null) { return medium.getType(); }
		return null;
	}

	private void getPreview(String voCode, String templateCode) {
		// Passing this as the callback routes the fetched preview to onSuccess, which renders it
		// through setPreviewData.
		ContentShareClient client = new ContentShareClient(this, getActivity());
		client.fetchPreview(voCode, templateCode, null,
				getMediumType(), inputFieldData.getBroadcast(), inputFieldData.getIsolnEntityMeta());
	}

	/**
	 * Joins one formatted line per recipient with newlines. For example, two recipients give
	 * "line1\nline2", and an empty list gives empty text.
	 */
	private SpannableStringBuilder getSpannedEmailInfo(List<EmailRecipients> emailList) {
		SpannableStringBuilder spannedEmailInfo = new SpannableStringBuilder();
		for (EmailRecipients emailRecipients : emailList) {
			if (spannedEmailInfo.length() > 0) {
				spannedEmailInfo.append("\n");
			}
			spannedEmailInfo
					.append(getSpannedEmailString(emailRecipients.getId(), emailRecipients.getName()));
		}
		return spannedEmailInfo;
	}

	private SpannableStringBuilder getSpannedEmailString(String email, String name) {
		if (TextUtils.isEmpty(email) && TextUtils.isEmpty(email)) {
			return new SpannableStringBuilder();
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The builder is new, so this is 0 and the spans start at the beginning of the text.
		int length = builder.length();
		int titleLength;

		if (!TextUtils.isEmpty(name) && !email.equalsIgnoreCase(name)) {
			builder.append(name + " <" + email + ">");
			titleLength = name.length();
			builder.setSpan(
					new ForegroundColorSpan(
							ContextCompat.getColor(VymoApplication.getAppContext(), R.color.vymo_text_light)),
					length + name.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		} else {
			builder.append(email);
			titleLength = email.length();
		}
		builder.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), R.color.title_text)),
				length, length + titleLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		return builder;
	}

	private void setPreviewData(PreviewData previewData) {
		this.previewData = previewData;
		// With no data, or with neither a body nor any contents, the whole field is hidden and the
		// rest of the render is skipped. The null data is still stored, so getSerializedValue then
		// returns null.
		if (previewData == null || (TextUtils.isEmpty(previewData.getBody())
				&& Util.isListEmpty(previewData.getContents()))) {
			previewInputLayout.setVisibility(View.GONE);
			return;
		}

		if (previewData.isHideLabel()) {
			previewLabel.setVisibility(View.GONE);
		} else {
			previewLabel.setVisibility(View.VISIBLE);
		}
		if (previewData.isHidePreviewBackground()) {
			previewDataLayout.setBackground(null);
			// Without the background, the left padding is 0 and the other sides are 10dp. With the
			// background, all four sides are 10dp.
			previewText.setPadding(0, UiUtil.getDpToPixel(10), UiUtil.getDpToPixel(10), UiUtil.getDpToPixel(10));
		} else {
			previewDataLayout.setBackground(mActivity.getResources().getDrawable(R.drawable.preview_background));
			previewText
					.setPadding(UiUtil.getDpToPixel(10), UiUtil.getDpToPixel(10), UiUtil.getDpToPixel(10), UiUtil.getDpToPixel(10));
		}
		previewInputLayout.setVisibility(View.VISIBLE);
		if (previewData.getBody() != null && !TextUtils.isEmpty(previewData.getBody())) {
			// The body is loaded as HTML with no base URL. Links are handled by the client below
			// instead of opening pages.
			previewText.loadDataWithBaseURL(null, previewData.getBody(), "text/html", "UTF-8", null);
			previewText.setWebViewClient(
					new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							// A tapped link's URL is used as a content code in the preview's
							// content map. A match opens that content in the viewer. Returning
							// true in every case keeps the WebView from navigating.
							Content content = ContentShareUtils.findContentByCode(previewData.getContentMap(), url);
							if (content != null) {
								ImageUtil.openInViewerWithContent(mActivity, content.getContentMetadata().getMimetype(),
										content.getContentMetadata().getUri(), content.getName(), null, null, null,
										content);
							}
							return true;
						}
					});
		}

		if (!Util.isListEmpty(previewData.getContents())) {
			showContentChips(previewData.getContents());
		}

		// The recipient section is filled in only when there is a subject, so a preview without
		// one shows no email header.
		if (!TextUtils.isEmpty(previewData.getSubject())) {
			emailSubject.setVisibility(View.VISIBLE);
			emailSubject.setText(previewData.getSubject());
			mRecipientsLL.setVisibility(View.VISIBLE);
			toRecipients = previewData.getToRecipients();
			ccRecipients = previewData.getCcRecipients();
			bccRecipients = previewData.getBccRecipients();
			View mFromRecipientsLL = rootView.findViewById(R.id.from_recipients_ll);
			mFromRecipientsLL.setVisibility(View.VISIBLE);
			// Without a From entry, both strings stay empty and the From row gets empty text.
			String email = "";
			String name = "";
			if (previewData.getFrom() != null) {
				email = previewData.getFrom().getId();
				name = previewData.getFrom().getName();
			}
			((CustomTextView) mFromRecipientsLL.findViewById(R.id.recipient_type))
					.setText(mActivity.getString(R.string.email_from));
			updatePartialReceipient(email, name, mFromRecipientsLL);


			EmailRecipients replyToRecipient = previewData.getReplyTo();
			if (replyToRecipient != null) {
				View mReplyToRecipientsLL = rootView.findViewById(R.id.reply_to_recipients_ll);
				mReplyToRecipientsLL.setVisibility(View.VISIBLE);
				((CustomTextView) mReplyToRecipientsLL.findViewById(R.id.recipient_type))
						.setText(mActivity.getString(R.string.email_reply_to));
				updatePartialReceipient(replyToRecipient.getId(), replyToRecipient.getName(), mReplyToRecipientsLL);
			}

			// Each render starts in the compact mode, which shows one recipient.
			showPartialRecipients();
			setRecipientType();
			if (mArrowView != null) {
				int toRecipientSize = 0;
				if (!Util.isListEmpty(toRecipients)) {
					toRecipientSize = toRecipientSize + toRecipients.size();
				}
				if (!Util.isListEmpty(ccRecipients)) {
					toRecipientSize = toRecipientSize + ccRecipients.size();
				}
				if (!Util.isListEmpty(bccRecipients)) {
					toRecipientSize = toRecipientSize + bccRecipients.size();
				}
				// The arrow appears only when there are at least two recipients across To, Cc and
				// Bcc. For example, one To and one Cc give 2, so the arrow shows. A single To
				// gives 1, so it is hidden.
				if (toRecipientSize > 1) {
					mArrowView.setVisibility(View.VISIBLE);
					mArrowView
							.setOnClickListener(v -> {
								// The current icon is found by comparing drawable constant states.
								// Up means the full list is showing, so a tap collapses it; any
								// other icon expands it. Both branches swap the icon.
								if (mArrowView.getDrawable().getConstantState() == mActivity.getResources()
										.getDrawable(
												R.drawable.ic_gray_up_arrow)
										.getConstantState()) {
									mArrowView.setImageResource(R.drawable.ic_gray_down_arrow);
									showPartialRecipients();
								} else {
									mArrowView.setImageResource(R.drawable.ic_gray_up_arrow);
									showFullRecipients();
								}
							});
				} else {
					mArrowView.setVisibility(View.GONE);
				}
			}
		}
	}

	private void setRecipientType() {
		//Initialise the recipient type labels
		((CustomTextView) mFromRecipientsLL.findViewById(R.id.recipient_type))
				.setText(mActivity.getString(R.string.email_from));
		((CustomTextView) mToRecipientsLL.findViewById(R.id.recipient_type))
				.setText(mActivity.getString(R.string.email_to));
		((CustomTextView) mCcRecipientsLL.findViewById(R.id.recipient_type))
				.setText(mActivity.getString(R.string.email_cc));
		((CustomTextView) mBccRecipientsLL.findViewById(R.id.recipient_type))
				.setText(mActivity.getString(R.string.email_bcc));
	}

	/**
	 * Shows every list that has entries, each in its own row, and hides the rows of empty lists.
	 */
	private void showFullRecipients() {
		//Show toRecipients
		if (!Util.isListEmpty(toRecipients)) {
			SpannableStringBuilder spannedEmail = getSpannedEmailInfo(toRecipients);
			CustomTextView recipientInfo = (CustomTextView) mToRecipientsLL.findViewById(R.id.recipient_info);
			mToRecipientsLL.setVisibility(View.VISIBLE);
			recipientInfo.setText(spannedEmail);
		} else {
			mToRecipientsLL.setVisibility(View.GONE);
		}
		//Show ccRecipients
		if (!Util.isListEmpty(ccRecipients)) {
			SpannableStringBuilder spannedEmail = getSpannedEmailInfo(ccRecipients);
			((CustomTextView) mCcRecipientsLL.findViewById(R.id.recipient_info)).setText(spannedEmail);
			mCcRecipientsLL.setVisibility(View.VISIBLE);
		} else {
			mCcRecipientsLL.setVisibility(View.GONE);
		}
		//Show bccRecipients
		if (!Util.isListEmpty(bccRecipients)) {
			SpannableStringBuilder spannedEmail = getSpannedEmailInfo(bccRecipients);
			((CustomTextView) mBccRecipientsLL.findViewById(R.id.recipient_info)).setText(spannedEmail);
			mBccRecipientsLL.setVisibility(View.VISIBLE);
		} else {
			mBccRecipientsLL.setVisibility(View.GONE);
		}
	}

	/*
		Logic to show partial recipients such that only one partial string should be visible.
		Alphabets don't matter, just pick whichever is there initially.
		if toRecipients is non empty, show only to
		else if ccRecipients is non empty, show only cc
		else if bcc recipients is non empty, show only bcc
	 */

	private void showPartialRecipients() {
		// Only the first list with entries is shown, checked in the order To, Cc, Bcc, and only
		// its first recipient. Example: To is empty and Cc holds c1 and c2, so only the Cc row
		// shows, with c1.
		if (!Util.isListEmpty(toRecipients)) {
			mToRecipientsLL.setVisibility(View.VISIBLE);
			mCcRecipientsLL.setVisibility(View.GONE);
			mBccRecipientsLL.setVisibility(View.GONE);
			updatePartialReceipient(toRecipients.get(0).getId(), toRecipients.get(0).getName(), mToRecipientsLL);
		} else {
			mToRecipientsLL.setVisibility(View.GONE);
			if (!Util.isListEmpty(ccRecipients)) {
				mCcRecipientsLL.setVisibility(View.VISIBLE);
				mBccRecipientsLL.setVisibility(View.GONE);
				updatePartialReceipient(ccRecipients.get(0).getId(), ccRecipients.get(0).getName(), mCcRecipientsLL);
			} else {
				mCcRecipientsLL.setVisibility(View.GONE);
				if (!Util.isListEmpty(bccRecipients)) {
					mBccRecipientsLL.setVisibility(View.VISIBLE);
					updatePartialReceipient(bccRecipients.get(0).getId(), bccRecipients.get(0).getName(), mBccRecipientsLL);
				} else {
					mBccRecipientsLL.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The parameter shadows the mRecipientsLL field. The text goes into whichever row view the
	 * caller passes.
	 */
	private void updatePartialReceipient(String email, String name, View mRecipientsLL) {
		CustomTextView recipientInfo = (CustomTextView) mRecipientsLL.findViewById(R.id.recipient_info);
		recipientInfo.setText(getSpannedEmailString(email, name));
	}

	@Override
	public View getInputView() {
		return rootView;
	}

	@Override
	public boolean validate() {
		// The field collects no input, so validation always passes and collectValues adds nothing.
		return true;
	}

	@Override
	public void collectValues(Map<String, String> data) {
	}

	@Override
	public void onSuccess(PreviewResponse response) {
		// A null response leaves the current preview as it is.
		if (response != null) {
			PreviewData data = response.getResponse().getData();
			setPreviewData(data);
		}
	}

	@Override
	public void setValue(String value) {
		// do nothing
	}

	@Override
	public String getSerializedValue() {
		// The value is the last rendered preview as JSON, including chip contents replaced by
		// showContentChips.
		if (previewData != null) { return Gson.getInstance().toJson(previewData); }
		return null;
	}

	@Override
	public View getDisplayView() {
		return rootView;
	}

	@Override
	public View getEditView() {
		return rootView;
	}

	@Override
	public void saveState(Bundle data) {
		//do nothing
	}

	/**
	 * Event handler on the bus. The code tells which picked value changed, and codes other than
	 * the two below are ignored.
	 */
	public void onEvent(RefreshPreview refreshPreview) {
		if (refreshPreview.getCode() != null) {
			switch (refreshPreview.getCode()) {
				case "template_code":
					// Clearing the template hides the preview. Otherwise only the first picked
					// template is fetched.
					if (Util.isListEmpty(refreshPreview.getCodeNames())) {
						previewInputLayout.setVisibility(View.GONE);
					} else {
						getPreview(voCode, refreshPreview.getCodeNames().get(0).getCode());
					}
					break;
				case "cs_content_code":
					// Content changes rebuild only the chips from the picked code names, without a
					// new fetch.
					showContentChips(Util.convertICodeNamesToContents(refreshPreview.getCodeNames()));
					break;
			}
		}
	}

	protected void showContentChips(List<Content> content) {
		// The new contents are copied into the stored data, so later serialization matches the
		// chips on screen.
		if (previewData != null) {
			previewData.setContents(content);
		}
		List<ChipsViewModel> contents = new ArrayList<>();
		// A null or empty list ends with an empty item list, which clears every chip.
		if (!Util.isListEmpty(content)) {
			for (Content item : content) {
				ChipsViewModel chipsViewModel = new ChipsViewModel();
				chipsViewModel.setCode(item.getCode());
				chipsViewModel.setName(item.getName());
				chipsViewModel.setContent(item);
				chipsViewModel.setType("1001");
				chipsViewModel.setClickable(true);
				contents.add(chipsViewModel);
			}
		}
		mChipsAdapter.setItems(contents);
	}

}
