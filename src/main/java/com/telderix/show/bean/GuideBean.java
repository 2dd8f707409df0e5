package com.telderix.show.bean;

/** One category tab of the call-show and wallpaper lists: its name, icons and the function id it loads. */
public class GuideBean {
    private final String name;
    private final int icon;
    private final int selectIcon;
    private final int functionId;
    private final String statisticValue;
    private boolean select;
    /** The icons by address, for a tab without bundled icons (the bundled tabs all have them). */
    private String iconUrl;
    private String selectIconUrl;

    public GuideBean(String name, int icon, int selectIcon, int functionId, String statisticValue) {
        this.name = name;
        this.icon = icon;
        this.selectIcon = selectIcon;
        this.functionId = functionId;
        this.statisticValue = statisticValue;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public int getFunctionId() {
        return functionId;
    }

    public String getStatisticValue() {
        return statisticValue;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSelectIconUrl() {
        return selectIconUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
