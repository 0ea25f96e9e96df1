/*
 * Entry point whose main method does nothing.
 */
package talneno.kpi;

public class Test {
	public static void main(String[] args) {
	}
}
