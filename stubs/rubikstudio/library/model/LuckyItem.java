// Stand-in for rubikstudio's LuckyWheel item (a library that no registry here serves).
package rubikstudio.library.model;

public class LuckyItem {
    public String text;
    public int icon;
    public int color;
}
