// Backend server stand-in: a call the server refuses; its message goes back to the app as the error text.
package server;

public class Refused extends RuntimeException {

	public Refused(String message) {
		super(message);
	}
}
