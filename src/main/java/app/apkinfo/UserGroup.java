/*
 * Holds a group name that UserGroupSpinnerAdapter shows as each entry's text.
 */
package app.apkinfo;

public class UserGroup {
    public String name;

    public UserGroup(String groupName) {
        this.name = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String groupName) {
        this.name = groupName;
    }
}
