/*
 * Plain holder of a resource's name, telephone and description, with getters and setters and no
 * checks; every value may be null.
 */
package art.library.model.transactions.tutor;

/**
 * A resource of the resources window: someone to call.
 */
public class ProcedureResource {

    private String name;
    private String telephone;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
