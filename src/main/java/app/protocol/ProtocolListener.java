/*
 * Callbacks that receive values decoded from incoming protocol frames.
 */
package app.protocol;

public interface ProtocolListener
{
	void onAnswer();
	void setLevel(int data);
	void setValue(int data);
	void setScale(float data);
	void setOffset(int data);
	void setStatus(int data);
	void setMode(int data);
	void setRange(int data);
}
