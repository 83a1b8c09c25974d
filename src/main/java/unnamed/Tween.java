/*
 * Computes an animated integer from elapsed wall-clock time in one of three modes chosen by the
 * factory methods: linear, ease-in-out, or decelerating from an initial velocity. restart must be
 * called to set startTime first. Until then startTime is zero, so isFinished reports true.
 */
package unnamed;

public final class Tween {
	private int mode;
	private int from;
	private int to;
	private int duration;
	private long startTime;
	private float initialVelocity;
	private float deceleration;
	private Tween(int from, int to, int ms) {
		this.from = from;
		this.to = to;
		this.duration = ms;
	}

	private Tween(int startValue, float velocity, float decel) {
		this.from = startValue;
		this.initialVelocity = velocity;
		this.deceleration = decel;
		// The decelerating run lasts until the speed reaches zero. For example, velocity 2 and
		// deceleration 0.01 give 200 ms.
		this.duration = (int) (Math.abs(velocity) / decel);
	}

	public static Tween createLinear(int from, int to, int ms) {
		Tween tween = new Tween(from, to, ms);
		tween.mode = 0;
		return tween;
	}

	public static Tween createEaseInOut(int from, int to, int ms) {
		Tween tween = new Tween(from, to, ms);
		tween.mode = 1;
		return tween;
	}

	public static Tween createDecelerating(int from, float velocity, float decel) {
		Tween tween = new Tween(from, velocity, decel);
		tween.mode = 2;
		return tween;
	}

	public final void restart() {
		this.startTime = System.currentTimeMillis();
	}

	public final boolean isFinished() {
		long currentTime = System.currentTimeMillis();
		long endTime = this.duration + this.startTime;
		return currentTime > endTime;
	}

	public final int currentValue() {
		int resultValue;
		float timeProgress;
		if (this.mode == 1) {
			if (isFinished()) {
				return this.to;
			}
			float totalDuration = (float) this.duration;
			timeProgress = (float) ((int) (System.currentTimeMillis() - this.startTime));

			timeProgress = Math.min(timeProgress, totalDuration);
			// The value accelerates for the first half and decelerates for the second, and scale
			// makes the whole curve cover range. For example, range 100 over 200 ms gives a scale
			// of 100 / 10000 = 0.01, and at 100 ms the value is from + 50.
			int range = Math.abs(this.to - this.from);
			float halfDuration = totalDuration / 2.0F;
			float scale = (float) range / (halfDuration * halfDuration);
			float curve;
			if (this.from < this.to) {
				if (timeProgress > halfDuration) {
					curve = -halfDuration * halfDuration
							+ 2.0F * halfDuration * timeProgress - timeProgress
							* timeProgress / 2.0F;
					resultValue = this.from + (int) (scale * curve);
				} else {
					resultValue = this.from
							+ (int) (scale * timeProgress * timeProgress / 2.0F);
				}
			} else {
				// When moving downward the time is mirrored, and the same curve is measured up
				// from to.
				timeProgress = totalDuration - timeProgress;
				if (timeProgress > halfDuration) {
					curve = -halfDuration * halfDuration + 2.0F * halfDuration
							* timeProgress - timeProgress * timeProgress / 2.0F;
					resultValue = this.to + (int) (scale * curve);
				} else {
					resultValue = this.to
							+ (int) (scale * timeProgress * timeProgress / 2.0F);
				}
			}

			return resultValue;
		} else if (this.mode == 2) {
			timeProgress = (float) ((int) (System.currentTimeMillis() - this.startTime));
			// The motion stops where the speed reaches zero.
			timeProgress = Math.min(timeProgress, (float) this.duration);

			// Distance is v*t - d*t*t/2, applied in the sign of the velocity. With velocity 2,
			// deceleration 0.01 and t = 200 it is 400 - 200 = 200.
			resultValue = (int) (Math.abs(this.initialVelocity) * timeProgress
					- this.deceleration
					* (timeProgress * timeProgress / 2.0F));
			if (this.initialVelocity < 0.0F) {
				resultValue = -resultValue;
			}

			resultValue += this.from;
			return resultValue;
		} else {
			if (this.isFinished()) {
				return this.to;
			} else {
				float totalDuration = this.duration;
				timeProgress = (float) ((int) (System.currentTimeMillis() - this.startTime));
				int totalRange = this.to - this.from;
				// Linear interpolation clamped at to. For example, 0 to 100 over 400 ms gives 25
				// at 100 ms.
				resultValue = (int) (this.from + timeProgress / totalDuration * totalRange);
				if (this.to < this.from) {
					resultValue = Math.max(this.to, resultValue);
				} else {
					resultValue = Math.min(this.to, resultValue);
				}

				return resultValue;
			}
		}
	}
}
