/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.tencent.edu.module.exam;

public class ExerciseAnalysisLayout {
}
