SyntaxHighlighter.brushes['sql'] = 'sql';
