/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package org.zendarex.develop.plugin.dragdrop;

public class StubThree {

}
