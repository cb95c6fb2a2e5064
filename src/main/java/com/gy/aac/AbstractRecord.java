/*
 * Base for recorders: it holds the listener that gets progress times and the end time with its
 * final State, and the current state, which starts at NO_ACTION.
 */
package com.gy.aac;

/**
 * @Description 录音抽象类
 */
public abstract class AbstractRecord implements IRecorder {

	protected OnRecordListener listener;

	protected State state = State.NO_ACTION;

	public interface OnRecordListener {

		public void onRecordProgress(long time);

		public void onEnd(long time, State state);
	}

	public void setRecordListener(OnRecordListener listener) {
		this.listener = listener;
	}

	public enum State {
		/**
		 * 暂停
		 */
		PAUSE,
		/**
		 * 录制结束
		 */
		END,
		/**
		 * 录制中
		 */
		RUN,
		/**
		 * 初始状态
		 */
		NO_ACTION,
	};
}
