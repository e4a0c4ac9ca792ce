/*
 * Holds the six slide-effect values: angles A, B and N, the optional paired angles C and D, and a
 * distance. An instance can only be created through the nested builder, because the constructor is
 * private. The builder starts from the defaults 90, 0, null, null, 45 and 200 and lets callers
 * overwrite any of them in a fluent chain. build() then repairs invalid input and copies the
 * builder's fields into a new SlideConfig, which exposes getters only, so its values stay fixed
 * once built.
 */
package com.tencent.ams.fusion.widget.slide.config;

/**
 * 滑动效果的配置参数: <br>
 * - 角度 {@link #degreeA} <br>
 * - 角度 {@link #degreeB} <br>
 * - 角度 {@link #degreeC} (可选, 须与 degreeD 同时设置) <br>
 * - 角度 {@link #degreeD} (可选, 须与 degreeC 同时设置) <br>
 * - 角度 {@link #degreeN} <br>
 * - 距离 {@link #distance} <br>
 * 由 {@link SlideConfigBuilder} 构建, 超出 0~360 范围的值会被重置为默认值, 360 度视为 0 度
 * */
public class SlideConfig {
    /**
     * A and B are checked as a pair in build(): if either falls outside 0..360, both go back to 90
     * and 0.
     */
    private int degreeA;
    private int degreeB;
    /**
     * C and D are boxed so that null can mean unset; after build() they are either both null or
     * both in 0..359.
     */
    private Integer degreeC;
    private Integer degreeD;
    /**
     * N falls back to 45 when outside 0..360; normalize() leaves it alone, so a value of 360 is
     * kept as is.
     */
    private int degreeN;
    /**
     * Distance only has a lower bound: a negative value becomes 200, and any non-negative value is
     * kept.
     */
    private int distance;

    private void setDegreeA(final int degreeA) {
        this.degreeA = degreeA;
    }

    private void setDegreeB(final int degreeB) {
        this.degreeB = degreeB;
    }

    private void setDegreeN(final int degreeN) {
        this.degreeN = degreeN;
    }

    private void setDegreeD(final Integer degreeD) {
        this.degreeD = degreeD;
    }

    private void setDistance(final int distance) {
        this.distance = distance;
    }

    public int getDegreeA() {
        return degreeA;
    }

    public Integer getDegreeC() {
        return degreeC;
    }

    @Override
    public String toString() {
        return "SlideConfig{" +
                "degreeA=" + degreeA +
                ", degreeB=" + degreeB +
                ", degreeC=" + degreeC +
                ", degreeD=" + degreeD +
                ", degreeN=" + degreeN +
                ", distance=" + distance +
                '}';
    }

    /**
     * Copies the builder's already-corrected fields; only build() calls this, so every instance
     * has gone through validation.
     */
    private SlideConfig(final SlideConfigBuilder builder) {
        this.setDegreeA(builder.degreeA);
        this.setDegreeB(builder.degreeB);
        this.setDegreeC(builder.degreeC);
        this.setDegreeD(builder.degreeD);
        this.setDegreeN(builder.degreeN);
        this.setDistance(builder.distance);
    }

    private void setDegreeC(Integer degreeC) {
        this.degreeC = degreeC;
    }

    public int getDegreeB() {
        return degreeB;
    }

    public Integer getDegreeD() {
        return this.degreeD;
    }

    public int getDegreeN() {
        return this.degreeN;
    }

    public int getDistance() {
        return this.distance;
    }

    public static final class SlideConfigBuilder {
        /**
         * {@link SlideConfig#degreeA}
         */
        private int degreeA;
        /**
         * {@link SlideConfig#degreeB}
         */
        private int degreeB;
        /**
         * {@link SlideConfig#degreeC}
         */
        private Integer degreeC;
        /**
         * {@link SlideConfig#degreeD}
         */
        private Integer degreeD;
        /**
         * {@link SlideConfig#degreeN}
         */
        private int degreeN;
        /**
         * {@link SlideConfig#distance}
         */
        private int distance;

        /**
         * These defaults are also the fallback values that build() restores for A, B, N and
         * distance.
         */
        public SlideConfigBuilder() {
            this.degreeA = 90;
            this.degreeB = 0;
            this.degreeC = null;
            this.degreeD = null;
            this.degreeN = 45;
            this.distance = 200;
        }

        public SlideConfigBuilder withDegreeN(final int degreeN) {
            this.degreeN = degreeN;
            return this;
        }

        /**
         * Turns a full turn into zero for A to D only; C and D are null-checked first because
         * unboxing a null Integer would throw a NullPointerException.
         */
        private void normalize() {
            if (this.degreeA == 360) {
                this.degreeA = 0;
            }

            if (this.degreeB == 360) {
                this.degreeB = 0;
            }

            if (this.degreeC != null && this.degreeC == 360) {
                this.degreeC = 0;
            }

            if (this.degreeD != null && this.degreeD == 360) {
                this.degreeD = 0;
            }
        }

        public SlideConfigBuilder withDegreeA(final int degree) {
            this.degreeA = degree;
            return this;
        }

        public SlideConfigBuilder withDegreeB(final int degree) {
            this.degreeB = degree;
            return this;
        }

        public SlideConfigBuilder withDistance(final int distance) {
            this.distance = distance;
            return this;
        }

        public SlideConfigBuilder withDegreeC(final Integer degree) {
            this.degreeC = degree;
            return this;
        }

        public SlideConfigBuilder withDegreeD(final Integer degree) {
            this.degreeD = degree;
            return this;
        }

        /**
         * Validation writes the corrected values back into this builder's own fields, so a builder
         * reused after build() keeps them. Example: withDegreeA(400).withDegreeB(30) yields A=90
         * and B=0, because both are reset together.
         */
        public SlideConfig build() {
            if (isOutOfRange(degreeA) || isOutOfRange(degreeB)) {
                degreeA = 90;
                degreeB = 0;
            }

            // C, D 角度 -> 要么都是 null, 要么都不是 null
            // 如果只有一个不是 null, 也需要视同两个都是 null, 此时的 C, D 应该为  null
            if ((degreeD == null && degreeC != null) || (degreeD != null && degreeC == null)) {
                // Dropping the lone value here means a half-set pair never reaches the config; for
                // example, C=10 with D unset gives null and null.
                degreeC = null;
                degreeD = null;
            } else if (degreeC != null) {
                if (isOutOfRange(degreeC) || isOutOfRange(degreeD)) {
                    degreeC = null;
                    degreeD = null;
                }
            }

            if (isOutOfRange(degreeN)) {
                degreeN = 45;
            }

            if (distance < 0) {
                distance = 200;
            }

            // Runs last so the 360 check only sees values that already passed the range tests;
            // withDegreeC(360).withDegreeD(90) ends as C=0 and D=90.
            normalize();

            return new SlideConfig(this);
        }

        /**
         * The range is inclusive, so 0 and 360 both count as valid.
         */
        private boolean isOutOfRange(final int degree) {
            return degree < 0 || degree > 360;
        }
    }
}
