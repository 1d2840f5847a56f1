/*
 * Holds one ad entry as four strings: a display name, an icon URI, a link that ScrollingActivity
 * passes to the store as a package id, and a visibility flag. The static keys name the JSON fields
 * that DownloadJSON reads into these setters, one entry per array element.
 */
package in.garberex.entertainment;

public class AdsModel {

    private String Name;
    private String Icon;
    private String Link;
    private String Visibility;
    public static String APP_NAME = "app_name";
    public static String APP_ICON = "app_icon";
    public static String APP_LINK = "app_link";
    public static String APP_VISIBILITY = "app_visibility";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getVisibility() {
        return Visibility;
    }

    public void setVisibility(String visibility) {
        Visibility = visibility;
    }
}
