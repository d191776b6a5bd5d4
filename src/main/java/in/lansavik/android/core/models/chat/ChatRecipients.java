/*
 * Read-only id and name of one chat party; no method shown here sets either value.
 */
package in.lansavik.android.core.models.chat;

public class ChatRecipients {
    private String id;
    private String name;

    public String getId(){
        return this.id;
    }

    public String getName(){
        return this.name;
    }
}
