package co.il.cybevel.group.consumers.entities.benefits;

import c.g.e.z.a_2;
import c.g.e.z.c_2;

/**
 * Holds an untyped payload along with a type string; callers pick the concrete class by reading
 * type.
 */
public class BenefitObjectWrapper {
	@a_2
	@c_2("benefitObject")
	private Object benefitObject;

	@a_2
	@c_2("type")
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
