/*
 * Called with a group's id and the group itself after the group changes.
 */
package media.upload;

public interface MultimediaListener {
  void onGroupChanged(String groupId, MultimediaGroup group);
}
