/*
 * Downloads content files that are stored as blobs and reads the content-share settings: document
 * categories, share mediums per module, and which mediums allow sharing. It also sorts selected
 * leads into those that can and cannot be reached on a medium and builds the texts and sections
 * that report this. A blob download runs from downloadContentBlob to downloadBlob, which asks
 * ImageUtil.fetchFile for a URL, and then to downloadFile, which hands the file to
 * DownloadManager. Most list helpers return an empty list rather than null, but
 * getDocumentCategories, getContentMediums and buildRecipientSummary return null when there is
 * nothing to give.
 */
package app.contentshare;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.settings.AppConfig;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.download.DownloadManager;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.photo.PhotoFileCreator;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.docs.ContentCategory;
import in.lansavik.android.core.models.config.docs.ContentMedium;
import in.lansavik.android.core.models.docs.BlobDetails;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.expandablerecycleview.SectionTitle;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContentShareUtils {
    /**
     * blobDetails must not be null, because getItems() is called on it before any check. Only the
     * first item is downloaded, even when the list holds several. The file is saved with
     * shouldOpenInPublicStorage set to false.
     */
    public static void downloadBlob(final AppCompatActivity activity, BlobDetails blobDetails) {
        if(!Util.isListEmpty(blobDetails.getItems())){
            String bucket = blobDetails.getItems().get(0).getBucket();
            String path = blobDetails.getItems().get(0).getPath();
            final String fileName=blobDetails.getItems().get(0).getFilename();
            PhotoFileCreator.PhotoLoadCallback callback = new PhotoFileCreator.PhotoLoadCallback() {
                @Override
                public void onUrlReady(String url) {
                    downloadFile(activity, url, fileName, false);
                }

                // If fetching the URL fails, nothing happens: no message is shown and no download
                // starts.
                @Override
                public void onFailure() {

                }
            };
            ImageUtil.fetchFile(activity, bucket, path, fileName, callback);
        }
    }

    public static void downloadContentBlob(AppCompatActivity activity, Content content) {
        // Checks each link from content down to the item list for null or emptiness, so that
        // downloadBlob receives only a non-empty item list.
        if(content!=null && content.getContentMetadata()!=null
            && content.getContentMetadata().getBlobDetails()!=null &&
            !Util.isListEmpty(content.getContentMetadata().getBlobDetails().getItems())){
            downloadBlob(activity, content.getContentMetadata().getBlobDetails());
        }
    }

    /**
     * Does nothing when url is null or empty, or when ImageUtil.resolveUri gives no Uri.
     */
    public static void downloadFile(AppCompatActivity activity, String url, String fileName, boolean shouldOpenInPublicStorage) {
        if(!TextUtils.isEmpty(url)){
            // On API level R and below, without write-storage permission, the method only asks for
            // the permission and returns. It keeps nothing about the pending download, so the
            // caller must call it again once permission is granted.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && !PermissionUtil.areAllPermissionsGranted(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                int PERMISSION_WRITE_EXTERNAL_STORAGE = 40;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
                return;
            }
            // Strip online viewer prefixes to get the direct file URL
            if (url.startsWith("https://docs.google.com/viewer?embedded=true&url=")) {
                // Removes the viewer prefix so that only the target URL after url= remains; 49 is
                // the exact length of that prefix. The rest is used as it stands.
                url = url.substring(49);
            } else if (url.startsWith("https://view.officeapps.live.com/op/view.aspx?src=")) {
                // As above, 50 is the exact length of this prefix up to and including src=.
                url = url.substring(50);
            }
            Uri fileUri= ImageUtil.resolveUri(null, url);

            if(fileUri!=null){
                String extension = null;
                String mimeCode = null;
                // The extension is the lowercased text after the last dot. "Report.Final.PDF"
                // splits into report, final and pdf and gives "pdf". "archive." splits into one
                // part only, because split drops trailing empty strings, so it has no extension
                // and mimeCode stays null.
                if(!TextUtils.isEmpty(fileName) && fileName.contains(".")){
                    String[] parts = fileName.toLowerCase().split(Pattern.quote("."));
                    if(parts != null && parts.length > 1) {
                        extension = parts[parts.length - 1];
                    }
                }
                if(!TextUtils.isEmpty(extension)) {
                    mimeCode = Util.getMimeCode(extension);
                }
                // mimeCode may be null here when fileName is empty or has no usable extension.
                DownloadManager downloadManager = new DownloadManager(activity, fileUri, mimeCode, fileName, shouldOpenInPublicStorage);
                downloadManager.startPublicDownload();
            }
        }
    }

    /**
     * Scans every entry and compares keys with equals. It returns null when the code is empty, the
     * map is null or no key matches.
     */
    public static Content findContentByCode(HashMap<String, Content> contentHashMap, String selectedItemCode) {
        if(!TextUtils.isEmpty(selectedItemCode) && contentHashMap != null) {
            for (Map.Entry<String, Content> entry : contentHashMap.entrySet()) {
                if (entry.getKey().equals(selectedItemCode)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public static List<ContentCategory> getDocumentCategories() {
        // Categories are returned only when the content-share feature and the document config are
        // both enabled and the category list is non-empty. Otherwise the result is null, not an
        // empty list.
        if(ConfigAccessor.getFeaturesConfig3() != null
                && ConfigAccessor.getFeaturesConfig3().getContentShare() != null
                && ConfigAccessor.getFeaturesConfig3().getContentShare().isEnabled()
                && ConfigAccessor.getContentConfig().getDocumentConfig() !=null
                && ConfigAccessor.getContentConfig().getDocumentConfig().isEnabled()
                && !Util.isListEmpty(ConfigAccessor.getContentConfig().getDocumentConfig().getCategory())) {
            return ConfigAccessor.getContentConfig().getDocumentConfig().getCategory();
        }
        return null;
    }

    public static List<ContentMedium> getContentMediums() {
        // Returns null, not an empty list, when content sharing is disabled or no mediums are
        // configured. Callers in this file turn that null into an empty result.
        if(ConfigAccessor.getFeaturesConfig3() != null
                && ConfigAccessor.getFeaturesConfig3().getContentShare() != null
                && ConfigAccessor.getFeaturesConfig3().getContentShare().isEnabled()
                && ConfigAccessor.getContentConfig().getInteractionConfig() != null
                && !Util.isListEmpty(ConfigAccessor.getContentConfig().getInteractionConfig().getMediums())) {
            return ConfigAccessor.getContentConfig().getInteractionConfig().getMediums();
        }
        return null;
    }

    /**
     * Result order follows the module's medium list first and then the global list; a code listed
     * twice in the module gives the medium twice. A null type accepts any type. For example,
     * module mediums [sms, email], global mediums [email of type email, sms of type message] and
     * type "message" give [sms]. The result is never null.
     */
    public static List<ContentMedium> getModuleMediums(String module, String type) {
        List<ContentMedium> moduleSpecificMediums = new ArrayList<>();
        List< ContentMedium> allContentMediums = ContentShareUtils.getContentMediums();
        ModulesListItem modulesListItem = Util.getModuleByCode(module);
        if (modulesListItem != null && modulesListItem.getInteractionConfig() != null
                && !Util.isListEmpty(modulesListItem.getInteractionConfig().getMedium())) {
            ArrayList<String> mediums = modulesListItem.getInteractionConfig().getMedium();
            if(!Util.isListEmpty(mediums) && !Util.isListEmpty(allContentMediums)) {
                for(int i = 0; i < mediums.size(); i++) {
                    for(int j = 0; j < allContentMediums.size(); j++) {
                        if(mediums.get(i).equals(allContentMediums.get(j).getCode())) {
                            if (type==null || type.equals(allContentMediums.get(j).getType())) {
                                moduleSpecificMediums.add(allContentMediums.get(j));
                            }
                        }
                    }
                }
            }
        }
        return moduleSpecificMediums;
    }

    public static List<ContentMedium> getShareableMediums() {
        return filterShareableMediums(getContentMediums());
    }

    /**
     * Keeps the input order and returns an empty list when the input is null or empty.
     */
    public static List<ContentMedium> filterShareableMediums(List<ContentMedium> allContentMediums) {
        List<ContentMedium> shareableMediums = new ArrayList<>();
        if (!Util.isListEmpty(allContentMediums)) {
            for (int i = 0; i < allContentMediums.size(); i++) {
                if(allContentMediums.get(i).isAllowContentSharing()) {
                    shareableMediums.add(allContentMediums.get(i));
                }
            }
        }
        return shareableMediums;
    }

    /**
     * The plural form is chosen from selectedItems.size(). Mediums of type email use the
     * email_error plurals and every other medium uses message_error. selectedMedium must not be
     * null.
     */
    public static String getShareErrorMessage(List<? extends ICodeName> selectedItems, ContentMedium selectedMedium) {
        String msgPostfix;
        if(isEmailMedium(selectedMedium)) {
            msgPostfix = VymoApplication.getAppContext().getResources()
                    .getQuantityString(R.plurals.email_error, selectedItems.size());
        } else {
            msgPostfix = VymoApplication.getAppContext().getResources()
                    .getQuantityString(R.plurals.message_error, selectedItems.size());
        }
        return msgPostfix;
    }

    /**
     * Matches each module code to the content's module ignoring case, and skips null entries. Each
     * match is added as a new CodeName holding only name and code, so later changes to the result
     * do not touch allModules. Returns an empty list if the content has no module.
     */
    public static List<CodeName> filterByContentModule(final List<CodeName> allModules, Content content) {
        List<CodeName> filteredModules = new ArrayList<>();
        if(content != null && content.getContentMetadata() != null && !TextUtils.isEmpty(content
                .getContentMetadata().getContentModule()) && !Util.isListEmpty(allModules)) {
            for (int i = 0; i < allModules.size(); i++) {
                CodeName codeName = allModules.get(i);
                if (codeName != null) {
                    if (codeName.getCode().equalsIgnoreCase(content.getContentMetadata().getContentModule())) {
                        CodeName cn = new CodeName();
                        cn.setName(codeName.getName());
                        cn.setCode(codeName.getCode());
                        filteredModules.add(cn);
                    }
                }
            }
        }
        return filteredModules;
    }

    /**
     * Lists every lead module whose interaction mediums contain the given code, compared exactly.
     * Such a module is named by its hello title when one is set, and by its name otherwise.
     */
    public static List<CodeName> getModulesByMedium(String errorModuleMediumType) {
        List<CodeName> filteredModules = new ArrayList<>();
        List<ModulesListItem> allModules = AppConfig.getLeadModules();

        if(!Util.isListEmpty(allModules)) {
            for (int i = 0; i < allModules.size(); i++) {
                ModulesListItem moduleListItem = allModules.get(i);

                if(moduleListItem != null
                        && moduleListItem.getInteractionConfig() != null
                        && !Util.isListEmpty(moduleListItem.getInteractionConfig().getMedium())) {
                    ArrayList<String> mediums = moduleListItem.getInteractionConfig().getMedium();
                    if(mediums.contains(errorModuleMediumType)) {
                        CodeName cn = new CodeName();
                        cn.setName(moduleListItem.getHelloTitle()!=null?moduleListItem.getHelloTitle(): moduleListItem.getName());
                        cn.setCode(moduleListItem.getCode());
                        filteredModules.add(cn);
                    }
                }
            }
        }
        return filteredModules;
    }

    public static List<CodeName> removeDraftCodeNames(List<CodeName> codeNames) {
        // Removes items from the list returned by deepClone, not from the argument. Removing
        // through the iterator avoids a ConcurrentModificationException during the loop. The code
        // "draft_new" is matched case-sensitively.
        List<CodeName> modulesCopy = CustomCloner.getInstance().deepClone(codeNames);
        for (Iterator<CodeName> iterator = modulesCopy.iterator(); iterator.hasNext();) {
            if(iterator.next().getCode().equals("draft_new")) {
                iterator.remove();
            }
        }
        return modulesCopy;
    }

    /**
     * Counterpart of getSuccessfulLeads. A lead fails only if the medium is email and the lead has
     * no emails, or the medium is message and the lead has no phone numbers. For any other medium
     * type no lead fails.
     */
    public static List<ICodeName> getFailedLeads(List<Lead> selectedLeads, ContentMedium selectedMedium) {
        List<ICodeName> failedLeads = new ArrayList<>();
        if(!Util.isListEmpty(selectedLeads)) {
            for(Lead lead : selectedLeads) {
                if(isEmailMedium(selectedMedium) && Util.isListEmpty(LeadUtil.getLeadEmails(lead))) {
                    failedLeads.add((ICodeName)lead);
                } else if(isMessageMedium(selectedMedium) && Util.isListEmpty(lead.getPhoneList())) {
                    failedLeads.add((ICodeName)lead);
                }
            }
        }
        return failedLeads;
    }

    /**
     * For email and message mediums a lead succeeds exactly when getFailedLeads would not list it.
     * For any other medium type every lead succeeds.
     */
    public static List<ICodeName> getSuccessfulLeads(List<Lead> selectedLeads, ContentMedium selectedMedium) {
        List<ICodeName> successfulLeads = new ArrayList<>();
        if(!Util.isListEmpty(selectedLeads)) {
            for(Lead lead : selectedLeads) {
                if(isEmailMedium(selectedMedium)) {
                    if(!Util.isListEmpty(LeadUtil.getLeadEmails(lead))) {
                        successfulLeads.add((ICodeName)lead);
                    }
                } else if(isMessageMedium(selectedMedium)) {
                    if(!Util.isListEmpty(lead.getPhoneList())) {
                        successfulLeads.add((ICodeName)lead);
                    }
                } else {
                    successfulLeads.add((ICodeName)lead);
                }
            }
        }
        return successfulLeads;
    }

    /**
     * Matching is on type, ignoring case, and medium must not be null. isBroadcastMedium below
     * tests the code instead.
     */
    public static boolean isEmailMedium(ContentMedium medium) {
        return "email".equalsIgnoreCase(medium.getType());
    }

    public static boolean isBroadcastMedium(ContentMedium medium) {
        return "lw_broadcast".equalsIgnoreCase(medium.getCode());
    }

    public static boolean isMessageMedium(ContentMedium medium) {
        return "message".equalsIgnoreCase(medium.getType());
    }

    /**
     * With five names the text is "A, B" followed by the and_x_other text filled with "3", then a
     * space and the plural error message. Two names give "A and B", and one name is used
     * untrimmed. The first two names are passed to getTrimmedString with a limit of 16. Returns
     * null when the list is null or empty.
     */
    public static String buildRecipientSummary(List<? extends ICodeName> failedRecipients, ContentMedium selectedMedium) {
        String recipientSummary = null;
        if(!Util.isListEmpty(failedRecipients)) {
            if(failedRecipients.size() > 2) {
                recipientSummary = StringUtils.getTrimmedString(failedRecipients.get(0).getName(), 16) + ", " +
                        StringUtils.getTrimmedString(failedRecipients.get(1).getName(), 16) +
                        VymoApplication.getAppContext().getString(R.string.and_x_other, String.valueOf(failedRecipients.size() - 2));
            } else if(failedRecipients.size() == 2) {
                recipientSummary = StringUtils.getTrimmedString(failedRecipients.get(0).getName(), 16) + " and " +
                        StringUtils.getTrimmedString(failedRecipients.get(1).getName(), 16);
            } else {
                recipientSummary = failedRecipients.get(0).getName();
            }
            recipientSummary += " " + getShareErrorMessage(failedRecipients, selectedMedium);
        }
        return recipientSummary;
    }

    /**
     * The successful section always comes before the failed one. An empty section is left out, so
     * the list has zero, one or two entries.
     */
    public static List<SectionTitle> buildSectionTitles(List<Lead> selectedLeads, ContentMedium selectedMedium) {
        List<SectionTitle> sectionTitles = new ArrayList<>();
        List<ICodeName> successfulLeads = ContentShareUtils.getSuccessfulLeads(selectedLeads, selectedMedium);
        List<CodeName> successfulLeadsCodeNames = Util.convertIcodenamesToCodeNames(successfulLeads);
        List<ICodeName> failedLeads = ContentShareUtils.getFailedLeads(selectedLeads, selectedMedium);
        List<CodeName> failedLeadsCodeNames = Util.convertIcodenamesToCodeNames(failedLeads);

        if(!Util.isListEmpty(successfulLeadsCodeNames)) {
            SectionTitle successfulSectionTitle = new SectionTitle(VymoApplication.getAppContext().getString(R.string.successful), successfulLeadsCodeNames);
            sectionTitles.add(successfulSectionTitle);
        }

        if(!Util.isListEmpty(failedLeadsCodeNames)) {
            SectionTitle failedSectionTitle = new SectionTitle(VymoApplication.getAppContext().getString(R.string.failed), failedLeadsCodeNames);
            sectionTitles.add(failedSectionTitle);
        }
        return sectionTitles;
    }
}
