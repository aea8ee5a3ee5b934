package co.il.cybevel.group.consumers.entities.benefits;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds an untyped payload along with a type string; callers pick the concrete class by reading
 * type.
 */
public class BenefitObjectWrapper {
	@Expose
	@SerializedName("benefitObject")
	private Object benefitObject;

	@Expose
	@SerializedName("type")
	private String type;


	/**
	 * @return The benefitObject
	 */
	public Object getBenefitObject() {
		return benefitObject;
	}

	/**
	 * @return The type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param benefitObject The benefitObject
	 */
	public void setBenefitObject(Object benefitObject) {
		this.benefitObject = benefitObject;
	}

	/**
	 * @param type The type
	 */
	public void setType(String type) {
		this.type = type;
	}

}
