/*
 * Holds the static tables that drive category navigation. CategoryListAdapter shows each name list
 * as rows, and the database list declared beside it holds, at the same index, the SQLite file for
 * that row. The adapter's "sub_cat_index" extra is a position in these arrays, and "cat_index"
 * picks which pair applies. Paired arrays must keep the same length and order, and the main name
 * list must stay in step with the adapter's thirteen images.
 */
package com.quavenor.gkinenglish.quizapp.utils;

public class Constants {
    /**
     * Starts as the first general-knowledge file, the same value as gkSubCatDbList[0].
     */
    public static String DATABASE_NAME = "indian_history.sqlite"; // default database, can be changed at runtime
    /**
     * These rows are what the adapter lists for cat_index 0, and each position maps to the file at
     * the same index below.
     */
    public static final String[] gkSubCatNameList = {"Histroy of India", "Indian Politics"};
    public static final String[] gkSubCatDbList = {"indian_history.sqlite", "indian_politics.sqlite"};

    public static final String[] reasoningSubCatNameList = {"Alphanumeric", "Analogy", "Blood Relation", "Classification",
            "Alphabet Series", "Number Series", "Word Sequence", "Coding and Decoding", "Direction Test"};

    public static final String[] reasoningSubCatDbList = {"alphanumeric_series.sqlite", "analogy.sqlite", "blood_relation.sqlite",
            "classification.sqlite", "alphabet_series.sqlite", "number_series.sqlite", "sequence_of_words.sqlite", "coding_decoding.sqlite",
            "direction_test.sqlite"};


    public static final String[] aptitudeSubCatNameList = {"Average", "Boats and Streams", "Compound Interest", "Percentage",
            "Problem on Age", "Profile Loss", "Simple Interest", "Time and Distance", "Train Problems", "Work and Time"};

    public static final String[] aptitudeSubCatDbList = {"average.sqlite", "boats_streams.sqlite", "compound_interest.sqlite",
            "percentage.sqlite", "problem_on_age.sqlite", "profile_loss.sqlite", "simple_interest.sqlite",
            "time_distance.sqlite", "train_problems.sqlite", "work_time.sqlite"};

    public static final String[] currentAffairsSubCatNameList = {"Current Affairs Part 1", "Current Affairs Part 2", "Current Affairs Part 3"};
    public static final String[] currentAffairsSubCatDbList = {"current_affair1.sqlite", "current_affair2.sqlite", "current_affair3.sqlite"};


    /**
     * The first four entries are the ones the adapter opens as a child list (home positions 0 to
     * 3, which become cat_index 0 to 3 in its constructor); every later entry opens its questions
     * directly.
     */
    public static final String[] mainCatNameList = {"General Knowledge", "Reasoning", "Aptitude", "Current Affairs", "General Awareness",
            "Banking Awareness", "Marketing Awareness", "Abbreviations", "Sports", "Computer Knowledge", "Awards",
            "Famous Days & Dates", "Books & Author"};

    /**
     * Slots 0 to 3 carry no file name because those categories resolve through their sub lists;
     * from index 4 on, each file matches mainCatNameList at the same index, e.g. index 8 "Sports"
     * maps to sports.sqlite.
     */
    public static final String[] mainCatDbList = {"", "", "", "",
            "general_awareness.sqlite", "banking_awareness.sqlite",
            "marketing_awareness.sqlite", "abbreviations.sqlite", "sports.sqlite", "computer_knowledge.sqlite",
            "awards_honours.sqlite", "famous_day_dates.sqlite", "books_authors.sqlite"};

    public static final String APP_NAME = "GK Quiz";
    public static final String PACKAGE_NAME = "com.quavenor.gkinenglish.quizapp";

    public static final String RATE_US = "ratee_us";
    public static final String APPUSEDCOUNT = "app_used";

    /**
     * Joins, in order, the general-knowledge, reasoning, aptitude and current-affairs files, then
     * the nine named main files, for 2+9+10+3+9 = 33 entries with no empty slots.
     */
    public static final String[] playQuizDbList = {"indian_history.sqlite", "indian_politics.sqlite", "alphanumeric_series.sqlite",
            "analogy.sqlite", "blood_relation.sqlite", "classification.sqlite", "alphabet_series.sqlite", "number_series.sqlite",
            "sequence_of_words.sqlite", "coding_decoding.sqlite", "direction_test.sqlite",

            "average.sqlite", "boats_streams.sqlite", "compound_interest.sqlite",
            "percentage.sqlite", "problem_on_age.sqlite", "profile_loss.sqlite", "simple_interest.sqlite",
            "time_distance.sqlite", "train_problems.sqlite", "work_time.sqlite",

             "current_affair1.sqlite", "current_affair2.sqlite", "current_affair3.sqlite",

            "general_awareness.sqlite",
            "banking_awareness.sqlite", "marketing_awareness.sqlite", "abbreviations.sqlite", "sports.sqlite", "computer_knowledge.sqlite",
            "awards_honours.sqlite", "famous_day_dates.sqlite", "books_authors.sqlite"};
}
