/*
 * A mutable bean with plain getters and setters and no checks; enabled is a boxed Boolean that
 * stays null until set, so callers that unbox it must handle null.
 */
package ability;

/**
 * One row of the device ability list: an ability of a SystemFunction group and whether the
 * device has it.
 */
public class AbilityItem {
    private String group;
    private String name;
    private Boolean enabled;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
