package org.zendarex.develop.plugin.tabsash.misc;

import org.zendarex.develop.plugin.tabsash.TabPart;

/**
 * Describes where a part sits relative to another part, with left and right holding the
 * proportional sizes of the two sides.
 */
public class RelationshipInfo {
	private TabPart part;
	private TabPart relative;
	private int relationship;
	private int left;
	private int right;
	
	public RelationshipInfo() {
	}
	
	/**
	 * 获取left到right的比例系数，left和right应该是按照比例设置好的数（大于0），得到的就是left所占的比值
	 * @return
	 */
	public float getRatio() {
		// Example: left 30 and right 70 give 30 / 100 = 0.3.
		int total = this.getLeft() + this.getRight();
		if (total > 0) {
			return ((float)this.getLeft()) / total;
		}
		// An even split is used when both sizes are zero or their sum is not positive.
		return 0.5f;
	}

	/**
	 * @param part the part to set
	 */
	public void setPart(TabPart part) {
		this.part = part;
	}

	/**
	 * @return the part
	 */
	public TabPart getPart() {
		return part;
	}

	/**
	 * @param relative the relative to set
	 */
	public void setRelative(TabPart relative) {
		this.relative = relative;
	}

	/**
	 * @return the relative
	 */
	public TabPart getRelative() {
		return relative;
	}

	/**
	 * @param relationship the relationship to set
	 */
	public void setRelationship(int relationship) {
		this.relationship = relationship;
	}

	/**
	 * @return the relationship
	 */
	public int getRelationship() {
		return relationship;
	}

	/**
	 * @param left the left to set
	 */
	public void setLeft(int left) {
		this.left = left;
	}

	/**
	 * @return the left
	 */
	public int getLeft() {
		return left;
	}

	/**
	 * @param right the right to set
	 */
	public void setRight(int right) {
		this.right = right;
	}

	/**
	 * @return the right
	 */
	public int getRight() {
		return right;
	}
}
