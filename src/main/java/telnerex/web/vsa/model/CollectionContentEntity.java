/*
 * Describes one collection content item by type, GUID and display name. The public no-argument
 * constructor leaves all three null, while Builder gathers values through chained with-methods and
 * build() validates them before creating the instance through the private constructor. There are
 * no setters, so the protected fields change afterwards only from this package or a subclass.
 */
package telnerex.web.vsa.model;

import com.google.common.base.Preconditions;

public class CollectionContentEntity {
  protected String type = null;
  protected String guid = null;
  protected String displayName = null;

  public CollectionContentEntity() {
  }
  
  private CollectionContentEntity(Builder builder) {
    this.type = builder.type;
    this.guid = builder.guid;
    this.displayName = builder.displayName;
  }
  
  public String getType() {
    return type;
  }
  
  public String getGuid() {
    return guid;
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("(");
    builder.append("type=");
    builder.append(type);
    builder.append(", guid=");
    builder.append(guid);
    builder.append(", displayName=");
    builder.append(displayName);
    builder.append(")");
    return builder.toString();
  }
  
  public static class Builder {
    private String type;
    private String guid;
    private String displayName;

    public Builder withType(String type) {
      this.type = type;
      return this;
    }
    
    public Builder withGuid(String guid) {
      this.guid = guid;
      return this;
    }

    public Builder withDisplayName(String displayName) {
      this.displayName = displayName;
      return this;
    }
    
    public CollectionContentEntity build() {
      validate();
      return new CollectionContentEntity(this);
    }
    
    /**
     * Preconditions.checkArgument throws IllegalArgumentException with the given message; type and
     * displayName must be non-empty, but guid need only be non-null, so an empty GUID passes.
     */
    private void validate() {
      Preconditions.checkArgument(type != null && !type.isEmpty(), "type may not be blank");
      Preconditions.checkArgument(guid != null, "guid may not be null");
      Preconditions.checkArgument(displayName != null && !displayName.isEmpty(), "displayName may not be blank");
    }
  }
}
