package app.celebration;

/**
 * @Desc Entity used to render contents of a celebratory animation view : {@link CelebrationDialog}
 */

public class CelebrationItem {
    private String title;
    private String description;
    /**
     * Unboxed to an int when handed to the animation view, so a null here throws when the dialog
     * is built.
     */
    private Integer animation;

    public CelebrationItem(String title, String description, Integer animation) {
        this.title = title;
        this.description = description;
        this.animation = animation;
    }

    public Integer getAnimation() {
        return animation;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
