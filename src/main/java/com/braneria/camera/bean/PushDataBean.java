/*
 * Holds the parsed notification schedule as seven lists, one per time slot. Each list uses its own
 * Item subclass, so every entry keeps its slot's type, although none of the subclasses adds
 * anything to Item. Nothing in the class assigns the fields, so only the JSON parser fills them. A
 * slot missing from the input reads back as null, not as an empty list, so callers must check
 * before iterating.
 */
package com.braneria.camera.bean;

import java.util.List;

/** The scheduled local notifications of push_message.json: one rotating list per time slot. */
public class PushDataBean {
    /**
     * The field names are the JSON keys the parser matches, so renaming one, such as onmonday10,
     * stops that slot from loading.
     */
    private List<MorningItem> morning;
    private List<MiddayItem> midday;
    private List<NightItem> night;
    private List<Monday10Item> onmonday10;
    private List<Friday21Item> friday21;
    private List<Saturday10Item> saturday10;
    private List<Sunday21Item> sunday21;

    public List<MorningItem> getMorning() {
        return morning;
    }

    public List<MiddayItem> getMidday() {
        return midday;
    }

    public List<NightItem> getNight() {
        return night;
    }

    public List<Monday10Item> getOnmonday10() {
        return onmonday10;
    }

    public List<Friday21Item> getFriday21() {
        return friday21;
    }

    public List<Saturday10Item> getSaturday10() {
        return saturday10;
    }

    public List<Sunday21Item> getSunday21() {
        return sunday21;
    }

    /** One notification: its text, the function a tap opens (whereToGo) and its notification id. */
    public static class Item {
        /**
         * Like the slot lists, each of these stays null or 0 when the entry leaves it out.
         */
        private String title;
        private String content;
        private String whereToGo;
        private int id;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getWhereToGo() {
            return whereToGo;
        }

        public int getId() {
            return id;
        }
    }

    /** 08:00 every day. */
    public static class MorningItem extends Item {
    }

    /** 12:00 every day. */
    public static class MiddayItem extends Item {
    }

    /** 19:00 every day. */
    public static class NightItem extends Item {
    }

    /** Monday 10:00. */
    public static class Monday10Item extends Item {
    }

    /** Friday 21:00. */
    public static class Friday21Item extends Item {
    }

    /** Saturday 10:00. */
    public static class Saturday10Item extends Item {
    }

    /** Sunday 21:00. */
    public static class Sunday21Item extends Item {
    }
}
